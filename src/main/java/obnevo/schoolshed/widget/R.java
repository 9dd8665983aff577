package obnevo.schoolshed.widget;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int doublelesson_panel1_background=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int nextlesson_panel1_background=0x7f020002;
        public static final int nowlesson_panel1_background=0x7f020003;
        public static final int t5=0x7f020004;
    }
    public static final class id {
        public static final int doublelesson_imageview1=0x7f050001;
        public static final int doublelesson_nexnow=0x7f050006;
        public static final int doublelesson_noww=0x7f050002;
        public static final int doublelesson_panel1=0x7f050000;
        public static final int doublelesson_pred=0x7f050005;
        public static final int doublelesson_predm=0x7f050004;
        public static final int doublelesson_timen=0x7f050003;
        public static final int doublelesson_timen2=0x7f050007;
        public static final int nextlesson_imageview1=0x7f050009;
        public static final int nextlesson_nexnow=0x7f05000a;
        public static final int nextlesson_panel1=0x7f050008;
        public static final int nextlesson_predm=0x7f05000c;
        public static final int nextlesson_timen=0x7f05000b;
        public static final int nowlesson_imageview1=0x7f05000e;
        public static final int nowlesson_nexnow=0x7f05000f;
        public static final int nowlesson_panel1=0x7f05000d;
        public static final int nowlesson_predm=0x7f050011;
        public static final int nowlesson_timen=0x7f050010;
    }
    public static final class layout {
        public static final int doublelesson_layout=0x7f030000;
        public static final int nextlesson_layout=0x7f030001;
        public static final int nowlesson_layout=0x7f030002;
    }
    public static final class xml {
        public static final int doublelesson_info=0x7f040000;
        public static final int nextlesson_info=0x7f040001;
        public static final int nowlesson_info=0x7f040002;
    }
}
