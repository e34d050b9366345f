/*
 * Builds a reusable title bar around a content area. onCreateView inflates the layout and stores
 * its left and right buttons, title text, centre, bar and body container in public fields for the
 * host to adjust. It also makes the left button close the hosting activity. The fields stay null
 * until onCreateView has run.
 */
package com.jalnovia.business.global;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.business.R;

public class GlobalTitleBarFragment extends Fragment
{
    public static final String GLOBALTITLEBARTEXTNAME = "title_bar_text_name";
    public LinearLayout mainBody; //fragment加载成功后的控件
    public Button templateButtonLeft;
    public Button templateButtonRight;
    public TextView titleView;

    public RelativeLayout title_bar;
    public RelativeLayout title_bar_center;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        getArguments();

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cpt_iframe_title, container, false);

        templateButtonLeft = (Button) view.findViewById(R.id.btn_title_left);
        templateButtonRight = (Button) view.findViewById(R.id.btn_title_right);
        titleView = (TextView) view.findViewById(R.id.title_text);
        // This is a fixed default title, so a caller must change titleView after this point or it
        // is overwritten.
        titleView.setText("Woo小区");
        mainBody = (LinearLayout) view.findViewById(R.id.view_mainBody);

        title_bar = (RelativeLayout) view.findViewById(R.id.title_bar_gone);
        title_bar_center = (RelativeLayout) view.findViewById(R.id.title_bar_center);

        templateButtonLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        return view;
    }

}
