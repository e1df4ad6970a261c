package pl.fp.cmt.robosandwich;

public final class R {
    public static final class layout {
        public final static int v_toast = 0x7f030041;
    }
    public static final class id {
        public final static int toast_tv = 0x7f0900eb;
        public final static int ll_toast_root = 0x7f0900ea;
    }
    public static final class color {
        public final static int toast_green = 0x7f070082;
        public final static int toast_blue = 0x7f070081;
        public final static int toast_red = 0x7f070083;
        public static final int button_red = 0x7f070018;
        public static final int button_green = 0x7f070015;
        public static final int button_blue = 0x7f070014;
    }
}
