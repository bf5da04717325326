/*
 * Stand-in for the push and deep-link SDK (com.mob), which is not on this machine.
 * Written from the project's calls only; see README.md.
 */
package com.mob.moblink;

import java.util.HashMap;

/** A link's scene: its path and its query parameters. */
public class Scene {

    public String path;
    public HashMap<String, Object> params = new HashMap<>();

    @Override
    public String toString() {
        return "Scene{path=" + path + ", params=" + params + "}";
    }
}
