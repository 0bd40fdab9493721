/*
 * Supplies the content view for a reservation-list page by inflating one fixed layout, with no
 * arguments or data loading.
 */
package com.ralvovo.zhongyi.fragment.reservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvovo.zhongyi.R;

/**
 * @description 已就诊
 */
public class TreatedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_no_treated, container, false);
    }
}
