/**
 * Stand-in for PickerView's OptionsPickerView (not served by any registry): a bottom dialog of up
 * to three linked wheels. The second wheel lists options2.get(first), the third
 * options3.get(first).get(second); confirm hands the three indexes to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1, wheel2, wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        addTitleBar();
        LinearLayout row = addWheelRow();
        wheel1 = addWheel(row, options.label1);
        wheel2 = addWheel(row, options.label2);
        wheel3 = addWheel(row, options.label3);
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillSecond(0);
                fillThird(0);
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillThird(0);
            }
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(options.option1, options.option2, options.option3);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options.option1 = option1;
        options.option2 = option2;
        options.option3 = option3;
        if (options1 == null) {
            return;
        }
        wheel1.setCurrentItem(option1);
        fillSecond(option2);
        fillThird(option3);
    }

    private void fillSecond(int selected) {
        if (options2 == null) {
            return;
        }
        int first = wheel1.getCurrentItem();
        wheel2.setAdapter(new ArrayWheelAdapter<>(first < options2.size() ? options2.get(first) : null));
        wheel2.setCurrentItem(selected);
    }

    private void fillThird(int selected) {
        if (options3 == null) {
            return;
        }
        int first = wheel1.getCurrentItem();
        int second = wheel2.getCurrentItem();
        List<List<T>> group = first < options3.size() ? options3.get(first) : null;
        wheel3.setAdapter(new ArrayWheelAdapter<>(group != null && second < group.size() ? group.get(second) : null));
        wheel3.setCurrentItem(selected);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    options2 == null ? 0 : wheel2.getCurrentItem(),
                    options3 == null ? 0 : wheel3.getCurrentItem(), clickView);
        }
    }
}
