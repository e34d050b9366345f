/*
 * Stand-in for com.baidu.navisdk.R (the Baidu navigation SDK's resources): the resources
 * PickPointSubView reads, pointing at the app's own copies (named nsdk_*, in src/main/res).
 */
package com.baidu.navisdk;

public final class R {

    public static final class layout {
        public static final int nsdk_layout_rg_selectpt_view = com.jalnovia.business.R.layout.nsdk_layout_rg_selectpt_view;
    }

    public static final class id {
        public static final int pickpoint_title_layout = com.jalnovia.business.R.id.pickpoint_title_layout;
        public static final int pickpoint_title_tv = com.jalnovia.business.R.id.pickpoint_title_tv;
        public static final int btn_pickpoint_back = com.jalnovia.business.R.id.btn_pickpoint_back;
        public static final int btn_confirm_pickpoint = com.jalnovia.business.R.id.btn_confirm_pickpoint;
    }

    public static final class drawable {
        public static final int nsdk_drawable_common_bg_prj_card_selector = com.jalnovia.business.R.drawable.nsdk_drawable_common_bg_prj_card_selector;
        public static final int nsdk_drawable_common_bg_prj_card_night = com.jalnovia.business.R.drawable.nsdk_drawable_common_bg_prj_card_night;
        public static final int nsdk_drawable_common_ic_map_back = com.jalnovia.business.R.drawable.nsdk_drawable_common_ic_map_back;
        public static final int nsdk_drawable_common_ic_map_back_night = com.jalnovia.business.R.drawable.nsdk_drawable_common_ic_map_back_night;
    }

    public static final class string {
        public static final int nsdk_string_rg_pick_point = com.jalnovia.business.R.string.nsdk_string_rg_pick_point;
        public static final int nsdk_string_rg_pick_via_point = com.jalnovia.business.R.string.nsdk_string_rg_pick_via_point;
        public static final int nsdk_string_rg_pick_end_point = com.jalnovia.business.R.string.nsdk_string_rg_pick_end_point;
    }
}
