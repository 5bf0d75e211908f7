package cn.qqtheme.framework.filepicker;

public final class R {
    public static final class drawable {
        public static final int file_picker_file = 2130837635;
        public static final int file_picker_folder = 2130837636;
        public static final int file_picker_home = 2130837637;
        public static final int file_picker_updir = 2130837638;
    }
    public static final class id {
        public static final int file_icon = 2131493514;
        public static final int file_name = 2131493515;
    }
    public static final class layout {
        public static final int file_item = 2130968715;
    }
    public static final class style {
        public static final int Animation_Popup = 2131296397;
    }
}
