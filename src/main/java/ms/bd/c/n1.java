package ms.bd.c;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.Keep;

import com.bytedance.JProtect;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class n1 implements SensorEventListener {

    static {
        new DecimalFormat((String) h.a(16777217, 0, 0L, "", new byte[]{}));
    }

    private SensorManager sensorManager = null;
    private int listenerCount;

    private int sampleReady = 0;
    private float[] values = new float[3];
    private List<JSONArray> samples = new ArrayList<JSONArray>();

    private static volatile n1 instance = null;

    public static n1 a(Context context) {
        if (instance == null) {
            synchronized (n1.class) {
                if (instance == null) {
                    instance = new n1(context);
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     */
    @JProtect
    private n1(Context context) {
        Context appContext = context.getApplicationContext();
        if (null == appContext)
            return;

        if (null == sensorManager) {
            sensorManager = (SensorManager) appContext.getSystemService((String) h.a(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.values = event.values;
        this.sampleReady = 1;
    }

    /**
     * 注册监听器
     */
    private synchronized void register() {
        try {
            if (null == sensorManager)
                return;

            if (0 == listenerCount) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                boolean result = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                if (!result){
                    return;
                }
            }

            listenerCount++;
        } catch (Exception exception) {
        }
    }

    /**
     * 解除监听器
     */
    private synchronized void unregister() {
        try {
            if (null == sensorManager || 0 == listenerCount)
                return;

            --listenerCount;
            if (listenerCount == 0) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception exception) {
            h.a(16777217, 0, 0L, "", new byte[]{});
        }
    }

    public synchronized void a() {
        JSONArray snapshot = this.c();
        if (snapshot == null)
            return;

        this.samples.add(snapshot);

        try {
            int size = this.samples.size(); // 当前采样个数
            int max = 100; // 总采样最大个数
            int expect = 50; // 期望保存个数

            // 超过最大值保存50个
            if (size > max) {
                List<JSONArray> tempList = new ArrayList<JSONArray>(this.samples.subList(size - expect, size));
                this.samples.clear();
                this.samples = tempList;
            }
        } catch (Throwable throwable) {
        }

    }

    /**
     * 构造输出内容
     */
    public synchronized String b() {
        StringBuilder ret = new StringBuilder();
        int sampleSize = this.samples.size();
        if (sampleSize <= 0) {
            return null;
        }

        List<JSONArray> subSamples = this.samples;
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
                ret.delete(ret.length() - 1, ret.length());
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

        this.register();
        JSONArray sensorSnap;
        try {
            synchronized (this) {
                int attempts = 0;

                // 最多等待10秒传感器数据
                while (this.sampleReady == 0 && attempts < 10) {
                    ++attempts;
                    this.wait(1000L);
                }
            }
        } catch (Exception exception) {
            h.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            sensorSnap = new JSONArray();
            sensorSnap.put(new BigDecimal(this.values[0]).setScale(2, RoundingMode.HALF_UP));
            sensorSnap.put(new BigDecimal(this.values[1]).setScale(2, RoundingMode.HALF_UP));
            sensorSnap.put(new BigDecimal(this.values[2]).setScale(2, RoundingMode.HALF_UP));
            this.unregister();
            this.sampleReady = 0;
        }

        return sensorSnap;
    }
}
