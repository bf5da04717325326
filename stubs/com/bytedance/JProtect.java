/*
 * Stand-in for the protection annotation of a code-protection tool, which is not on this machine.
 * It marks code and does nothing; see README.md.
 */
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface JProtect {
}
