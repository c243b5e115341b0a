package com.example.npc_sdk;

public final class R {
    public static final class drawable {
        public final static int ic_launcher = 0x7f020048;
    }
    public static final class string {
        public static final int app_name = 0x7f070001;
        public static final int hello_world = 0x7f070002;
        public static final int action_settings = 0x7f070003;
        public static final int sdk_plugin = 0x7f070000;
    }
    public static final class layout {
        public final static int activity_main = 0x7f040016;
    }
    public static final class style {
        public final static int AppBaseTheme = 0x7f080000;
        public final static int AppTheme = 0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
}
