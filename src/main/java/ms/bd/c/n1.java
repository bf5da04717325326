package ms.bd.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Keep;

import com.bytedance.JProtect;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class n1 implements SensorEventListener {

    static {
        new DecimalFormat((String) h.a(16777217, 0, 0L, "", new byte[]{}));
    }

    private SensorManager a = null;
    private int b;

    private int c = 0;
    private float[] d = new float[3];
    private List<JSONArray> e = new ArrayList<JSONArray>();

    private static volatile n1 f = null;

    public static n1 a(Context context) {
        if (f == null) {
            synchronized (n1.class) {
                if (f == null) {
                    f = new n1(context);
                }
            }
        }
        return f;
    }

    /**
     * 构造函数
     */
    @JProtect
    private n1(Context context) {
        Context appContext = context.getApplicationContext();
        if (null == appContext)
            return;

        if (null == a) {
            a = (SensorManager) appContext.getSystemService((String) h.a(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.d = event.values;
        this.c = 1;
    }

    /**
     * 注册监听器
     */
    private synchronized void d() {
        try {
            if (null == a)
                return;

            if (0 == b) {
                Sensor sensor = a.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                boolean result = a.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                if (!result){
                    return;
                }
            }

            b++;
        } catch (Exception exception) {
        }
    }

    /**
     * 解除监听器
     */
    private synchronized void e() {
        try {
            if (null == a || 0 == b)
                return;

            --b;
            if (b == 0) {
                a.unregisterListener(this);
            }
        } catch (Exception exception) {
            h.a(16777217, 0, 0L, "", new byte[]{});
        }
    }

    public synchronized void a() {
        JSONArray snapshot = this.c();
        if (snapshot == null)
            return;

        this.e.add(snapshot);

        try {
            int size = this.e.size(); // 当前采样个数
            int max = 100; // 总采样最大个数
            int expect = 50; // 期望保存个数

            // 超过最大值保存50个
            if (size > max) {
                List<JSONArray> tempList = new ArrayList<JSONArray>(this.e.subList(size - expect, size));
                this.e.clear();
                this.e = tempList;
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * 构造输出内容
     */
    public synchronized String b() {
        StringBuilder ret = new StringBuilder();
        int sampleSize = this.e.size();
        if (sampleSize <= 0) {
            return null;
        }

        List<JSONArray> subSamples = this.e;
        int from = 0;
        int expect = 50;
        if (sampleSize - expect > 0) {
            from = sampleSize - expect;
        }

        try {
            List<JSONArray> recent = subSamples.subList(from, sampleSize);
            if (recent.size() > 0) {
                for (JSONArray sample : recent) {
                    if (sample == null) {
                        continue;
                    }

                    ret.append(sample.get(0).toString());
                    ret.append((String) h.a(16777217, 0, 0L, "", new byte[]{}));
                    ret.append(sample.get(1).toString());
                    ret.append((String) h.a(16777217, 0, 0L, "", new byte[]{}));
                    ret.append(sample.get(2).toString());
                    ret.append((String) h.a(16777217, 0, 0L, "", new byte[]{}));
                }
            }

            if (ret.length() > 0) {
                ret.delete(-1 + ret.length(), ret.length());
            }
        } catch (Throwable throwable) {
        }

        return ret.toString();
    }

    @Keep
    @JProtect
    public JSONArray c() {
        int available = -1;
        try {
            available = null != c0.a() ? 1 : 0;
        } catch (Throwable throwable) {
        }

        if (available != 1) {
            return null;
        }

        this.d();
        JSONArray sensorSnap;
        try {
            synchronized (this) {
                int attempts = 0;

                // 最多等待10秒传感器数据
                while (this.c == 0 && attempts < 10) {
                    ++attempts;
                    this.wait(1000L);
                }
            }
        } catch (Exception exception) {
            h.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            sensorSnap = new JSONArray();
            sensorSnap.put(new BigDecimal((double) this.d[0]).setScale(2, 4));
            sensorSnap.put(new BigDecimal((double) this.d[1]).setScale(2, 4));
            sensorSnap.put(new BigDecimal((double) this.d[2]).setScale(2, 4));
            this.e();
            this.c = 0;
        }

        return sensorSnap;
    }
}
