package com.jalveDex.commonDialog;

public final class R {
    public static final class anim {
        public static final int actionsheet_dialog_in = 0x7f05000c;
        public static final int actionsheet_dialog_out = 0x7f05000e;
    }
    public static final class color {
        public static final int actionsheet_blue = 0x7f0c0007;
        public static final int actionsheet_gray = 0x7f0c0008;
        public static final int actionsheet_red = 0x7f0c0009;
        public static final int alertdialog_line = 0x7f0c000b;
        public static final int background_color_normal = 0x7f0c001d;
        public static final int background_color_pressed = 0x7f0c001e;
        public static final int black = 0x7f0c0024;
        public static final int dialog_background_color_selector = 0x7f0c0204;
        public static final int trans = 0x7f0c0187;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f09005f;
        public static final int activity_vertical_margin = 0x7f090061;
    }
    public static final class drawable {
        public static final int divier_transparent_vertical = 0x7f0201c3;
        public static final int shape_bg_edit = 0x7f020454;
        public static final int shape_corner_bg = 0x7f020459;
        public static final int shape_corner_bottom = 0x7f02045a;
        public static final int shape_corner_center = 0x7f02045b;
        public static final int shape_corner_gray_bottom = 0x7f02045c;
        public static final int shape_corner_left_bottom = 0x7f02045d;
        public static final int shape_corner_right_bottom = 0x7f02045e;
        public static final int shape_corner_single_line = 0x7f02045f;
        public static final int shape_corner_top = 0x7f020460;
        public static final int shape_corner_white_bg = 0x7f020461;
    }
    public static final class id {
        public static final int btn_neg = 0x7f0e0a1d;
        public static final int btn_neu = 0x7f0e0a1e;
        public static final int btn_pos = 0x7f0e0a1f;
        public static final int cb_hint = 0x7f0e0a32;
        public static final int edMsg = 0x7f0e0a45;
        public static final int lLayout_bg = 0x7f0e0a1b;
        public static final int lLayout_content = 0x7f0e0a19;
        public static final int sLayout_content = 0x7f0e0a18;
        public static final int txt_cancel = 0x7f0e0a1a;
        public static final int txt_msg = 0x7f0e0a1c;
        public static final int txt_title = 0x7f0e0a17;
    }
    public static final class layout {
        public static final int view_actionsheet = 0x7f0401bb;
        public static final int view_alertdialog = 0x7f0401bc;
        public static final int view_check_dialog = 0x7f0401c3;
        public static final int view_input_dialog = 0x7f0401cc;
    }
    public static final class style {
        public static final int ActionSheetDialogAnimation = 0x7f0a00a8;
        public static final int ActionSheetDialogStyle = 0x7f0a00aa;
        public static final int AlertDialogStyle = 0x7f0a00af;
        public static final int AppBaseTheme = 0x7f0a00b3;
        public static final int AppTheme = 0x7f0a00b5;
    }
}
