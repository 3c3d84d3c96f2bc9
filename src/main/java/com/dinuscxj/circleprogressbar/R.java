package com.dinuscxj.circleprogressbar;

public final class R {
    private R() {}

    public static final class attr {
        public static final int drawBackgroundOutsideProgress = 2130903225;
        public static final int line_count = 2130903665;
        public static final int line_width = 2130903666;
        public static final int progress_background_color = 2130903767;
        public static final int progress_blur_radius = 2130903768;
        public static final int progress_blur_style = 2130903769;
        public static final int progress_end_color = 2130903770;
        public static final int progress_shader = 2130903778;
        public static final int progress_start_color = 2130903780;
        public static final int progress_start_degree = 2130903781;
        public static final int progress_stroke_cap = 2130903782;
        public static final int progress_stroke_width = 2130903783;
        public static final int progress_style = 2130903784;
        public static final int progress_text_color = 2130903787;
        public static final int progress_text_size = 2130903788;

        private attr() {}
    }

    public static final class id {
        public static final int normal = 2131232324;
        public static final int round = 2131232403;
        public static final int solid = 2131232531;
        public static final int solid_line = 2131232532;
        public static final int butt = 2131231030;
        public static final int square = 2131232554;
        public static final int line = 2131232276;
        public static final int sweep = 2131232579;
        public static final int inner = 2131231481;
        public static final int linear = 2131232279;
        public static final int radial = 2131232382;
        public static final int outer = 2131232338;

        private id() {}
    }

    public static final class string {
        public static final int app_name = 2131755183;

        private string() {}
    }

    public static final class styleable {
        public static final int[] CircleProgressBar = {2130903225, 2130903665, 2130903666, 2130903767, 2130903768, 2130903769, 2130903770, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903787, 2130903788};
        public static final int CircleProgressBar_progress_blur_style = 5;

        public static final int CircleProgressBar_drawBackgroundOutsideProgress = 0;

        public static final int CircleProgressBar_progress_end_color = 6;

        public static final int CircleProgressBar_progress_background_color = 3;

        public static final int CircleProgressBar_progress_blur_radius = 4;

        public static final int CircleProgressBar_line_count = 1;

        public static final int CircleProgressBar_progress_start_degree = 9;

        public static final int CircleProgressBar_progress_text_size = 14;

        public static final int CircleProgressBar_progress_shader = 7;

        public static final int CircleProgressBar_progress_text_color = 13;

        public static final int CircleProgressBar_progress_stroke_cap = 10;

        public static final int CircleProgressBar_progress_style = 12;

        public static final int CircleProgressBar_progress_start_color = 8;

        public static final int CircleProgressBar_line_width = 2;

        public static final int CircleProgressBar_progress_stroke_width = 11;

        private styleable() {}
    }
}
