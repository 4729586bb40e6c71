/*
 * Shows a bottom dialog with three cyclic wheels: a whole dose from 1 to 200, a fraction from 0.05
 * to 0.95 in steps of 0.05, and a dose unit from a string array. Each wheel's listener keeps its
 * index field current, and confirm reads all three indices. setCurrentItem maps stored values back
 * to indices by searching the lists that initView builds, so it has to run after initView.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicineDoseDialog extends BaseDialog {
    private List<String> bigDoseList;
    private List<String> smallDoseList;

    /**
     * Indices into the three lists; they start at 0, are applied to the wheels in initView, and
     * are updated by the wheel listeners and setCurrentItem.
     */
    private int bigDoseIndex = 0;
    private int smallDoseIndex = 0;

    private OnSelectedDoseListener onSelectedDoseListener;
    /**
     * Ids are the 1-based position in the dose array, so the list is in ascending id order, which
     * the binary search in setCurrentItem relies on.
     */
    private List<Dose> doseNameList;
    private int doseNameIndex = 0;

    public void setOnSelectedDoseListener(OnSelectedDoseListener onSelectedDoseListener) {
        this.onSelectedDoseListener = onSelectedDoseListener;
    }

    /**
     * Maps stored values back to wheel positions: unit id 3 gives index 2, bigUnit "5" gives index
     * 4, and smallUnit "0.25" gives index 4. Any value that is not found falls back to the first
     * entry.
     */
    public void setCurrentItem(int doseNameId, String bigUnit, String smallUnit) {
        Dose searchKey = new Dose(doseNameId, "");
        doseNameIndex = Collections.binarySearch(doseNameList, searchKey, new Comparator<Dose>() {
            @Override
            public int compare(Dose o1, Dose o2) {
                // Subtracting ids does not overflow here because they are small positive
                // positions.
                return o1.id - o2.id;
            }
        });
        WheelView bigDoseWheelView = findViewById(R.id.wv_medicine_dose_big);
        WheelView smallDoseWheelView = findViewById(R.id.wv_medicine_dose_small);
        WheelView doseNameWheelView = findViewById(R.id.wv_medicine_dose_name);
        if (doseNameIndex < 0) {
            doseNameIndex = 0;
        }
        doseNameWheelView.setCurrentItem(doseNameIndex);

        // Whole doses are stored at value minus one, matching the 1..200 list. "0" gives -1, which
        // is moved to the first entry ("1"). A non-numeric bigUnit makes Integer.parseInt throw
        // NumberFormatException.
        bigDoseIndex = Integer.parseInt(bigUnit) - 1;
        if (bigDoseIndex == -1) {
            bigDoseIndex = 0;
        }
        bigDoseWheelView.setCurrentItem(bigDoseIndex);

        // Strings are compared lexicographically. The list "0.05", "0.1", "0.15" … "0.95" is
        // already in that order, but a match must be exact, so "0.10" is not found and falls back
        // to "0.05".
        smallDoseIndex = Collections.binarySearch(smallDoseList, smallUnit);
        if (smallDoseIndex < 0) {
            smallDoseIndex = 0;
        }
        smallDoseWheelView.setCurrentItem(smallDoseIndex);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_medicine_dose;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        bigDoseList = new ArrayList<>();
        smallDoseList = new ArrayList<>();
        doseNameList = new ArrayList<>();
        String[] doseNames = AppUtils.getIdArray(R.array.dose);
        for (int i = 0; i < doseNames.length; i++) {
            doseNameList.add(new Dose(i + 1, doseNames[i]));
        }
        // 200 entries, "1" to "200", so an entry's index is its value minus one.
        for (int i = 1; i <= 200; i++) {
            bigDoseList.add(String.valueOf(i));
        }
        // Each fraction is an exact BigDecimal product of 0.05 before the float conversion, giving
        // 19 entries such as "0.15" rather than accumulated float drift.
        BigDecimal source = new BigDecimal("0.05");
        for (float i = 1; i <= 19; i++) {
            smallDoseList.add(String.valueOf(source.multiply(new BigDecimal(i)).floatValue()));
        }

        final WheelView bigDoseWheelView = findViewById(R.id.wv_medicine_dose_big);
        final WheelView smallDoseWheelView = findViewById(R.id.wv_medicine_dose_small);
        final WheelView doseNameWheelView = findViewById(R.id.wv_medicine_dose_name);
        bigDoseWheelView.setCyclic(true);
        smallDoseWheelView.setCyclic(true);
        doseNameWheelView.setCyclic(true);

        bigDoseWheelView.setAdapter(new ArrayWheelAdapter<String>(bigDoseList));
        smallDoseWheelView.setAdapter(new ArrayWheelAdapter<String>(smallDoseList));
        doseNameWheelView.setAdapter(new ArrayWheelAdapter<Dose>(doseNameList));

        // Starts each wheel at its stored index, which is 0 on first display.
        bigDoseWheelView.setCurrentItem(bigDoseIndex);
        smallDoseWheelView.setCurrentItem(smallDoseIndex);
        doseNameWheelView.setCurrentItem(doseNameIndex);
        bigDoseWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                bigDoseIndex = index;
            }
        });
        smallDoseWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                smallDoseIndex = index;
            }
        });
        doseNameWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                doseNameIndex = index;
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_medicine_dose_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_medicine_dose_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectedDoseListener != null) {
                    // The whole and fractional parts are sent as separate strings, along with the
                    // unit's id and name.
                    onSelectedDoseListener.onSelected(bigDoseList.get(bigDoseIndex), smallDoseList.get(smallDoseIndex), doseNameList.get(doseNameIndex).getId(), doseNameList.get(doseNameIndex).getName());
                }
                dismiss();
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.65f;
    }

    public interface OnSelectedDoseListener {
        void onSelected(String bigDose, String smallDose, int doseNameId, String doseName);
    }

    /**
     * Pairs a unit's 1-based id with its display name; toString returns the name, which is what
     * the wheel shows.
     */
    private static class Dose {
        private int id;
        private String name;

        private Dose(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
