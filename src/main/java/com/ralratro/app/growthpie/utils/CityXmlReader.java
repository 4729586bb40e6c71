/*
 * Parses the bundled city XML resource into a Province tree of provinces, cities and counties on
 * one background thread, then notifies a listener on the main thread. read() submits a single
 * parse task and shuts the executor down afterwards, and the parser is closed after its pass, so
 * each instance parses only once. getProvince returns the same Province object throughout, but its
 * list is set only when parsing ends. Subclasses hook readFinish, which runs on the worker thread
 * before the listener is posted.
 */
package com.ralratro.app.growthpie.utils;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.ralratro.app.common.App;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.Province;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 解析city.xml res/xml/city.xml
 * 解析结果 存储在 {@link #getProvince()}
 * 不要忘记调用 {@link #read()} 方法
 */
public class CityXmlReader {

    public interface OnDataLoadFinishListener {

        /**
         * 城市数据加载完成
         */
        void onFinish();

    }

    private OnDataLoadFinishListener onDataLoadFinishListener;

    /**
     * 设置解析城市数据完成监听器
     *
     * @param onDataLoadFinishListener
     */
    public CityXmlReader setOnDataLoadFinishListener(OnDataLoadFinishListener onDataLoadFinishListener) {
        this.onDataLoadFinishListener = onDataLoadFinishListener;
        return this;
    }

    /**
     * The parser is created with the instance and closed after its single pass.
     */
    private final XmlResourceParser parser = App.getInstance().getResources().getXml(R.xml.city);

    /**
     * One worker thread keeps parsing off the main thread. newFixedThreadPool returns a
     * ThreadPoolExecutor, so the cast holds.
     */
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
    /**
     * Protected so subclasses can read the parsed tree directly.
     */
    protected Province province;

    public CityXmlReader() {
        province = new Province();
    }

    public Province getProvince() {
        return province;
    }

    public CityXmlReader read() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    startRead();
                } finally {
                    // Shutting down after the task lets the thread end. Any later read() call on
                    // this instance is rejected by the executor.
                    executor.shutdown();
                }
            }
        });
        return this;
    }

    /**
     * 开始读取
     */
    private void startRead() {
        List<Province.ProvinceBean> provinceList = null;
        // 省
        Province.ProvinceBean provinceBean = null;
        List<Province.ProvinceBean.CityBean> cityList = null;
        // 市
        Province.ProvinceBean.CityBean cityBean = null;
        List<Province.ProvinceBean.CityBean.CountryBean> countryList = null;
        // 县（区）
        Province.ProvinceBean.CityBean.CountryBean countryBean = null;
        provinceList = new ArrayList<>();

        try {
            // Walks the events from the parser's current position until the end of the document.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    /**
                     * 如果遇到开始标记，如果是<cities>,则代表是xml文件的开头<br/>
                     * 否则如果是province,则实例化province对象和cityList对象<br/>
                     * 如果遇到city,则实例化city对象和countryList对象<br/>
                     * 如果遇到country,则实例化country对象
                     */
                    case XmlPullParser.START_TAG: {
                        String nodename = parser.getName();
                        // The root <cities> element carries no data, so only its children are
                        // read.
                        if (!"cities".equals(nodename)) {
                            // Attributes are read by position (0 code, 1 id, 2 name), so the XML
                            // must keep that order.
                            String code = parser.getAttributeValue(0);
                            String id = parser.getAttributeValue(1);
                            String name = parser.getAttributeValue(2);
                            if ("province".equals(nodename)) {
                                provinceBean = new Province.ProvinceBean();
                                // A province start opens a new city list, and every city closed
                                // before the province's end tag goes into it.
                                cityList = new ArrayList<>();
                                provinceBean.setName(name);
                                provinceBean.setCode(code);
                                provinceBean.setId(id);
                            } else if ("city".equals(nodename)) {
                                // A city start opens a new county list for the counties nested
                                // inside it.
                                countryList = new ArrayList<>();
                                cityBean = new Province.ProvinceBean.CityBean();
                                cityBean.setName(name);
                                cityBean.setCode(code);
                                cityBean.setId(id);
                            } else if ("country".equals(nodename)) {
                                countryBean = new Province.ProvinceBean.CityBean.CountryBean();
                                countryBean.setName(name);
                                countryBean.setCode(code);
                                countryBean.setId(id);
                            }
                        }
                        break;
                    }
                    /**
                     * 如果遇到结束标记,如果是city,则给city对象设置countryList,并添加到cityList里<br/>
                     * 如果遇到province,则给province对象设置cityList,并添加到provinceList里<br/>
                     * 如果遇到country,则将country对象添加到countryList里
                     */
                    case XmlPullParser.END_TAG: {
                        String nodename = parser.getName();
                        if ("province".equals(nodename)) {
                            // End tags attach children to their parent. For example,
                            // <province><city><country/></city></province> yields one province
                            // holding one city with one county.
                            provinceBean.setCity(cityList);
                            provinceList.add(provinceBean);
                        } else if ("city".equals(nodename)) {
                            cityBean.setCountry(countryList);
                            cityList.add(cityBean);
                        } else if ("country".equals(nodename)) {
                            countryList.add(countryBean);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On a parse error, whatever was gathered so far is still published below.
            e.printStackTrace();
        } finally {
            parser.close();
        }
        // The list is assigned only here, so getProvince shows data only after parsing ends, even
        // when parsing ended early.
        province.setProvince(provinceList);
        // Runs on the worker thread before the listener is posted.
        readFinish();
        // Posting to the main looper lets the listener touch the UI.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onDataLoadFinishListener != null) {
                    onDataLoadFinishListener.onFinish();
                }
            }
        });
    }

    /**
     * 读取完成
     * 供子类重写
     */
    protected void readFinish() {
    }

}
