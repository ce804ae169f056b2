package androidx.recyclerview;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled = 2130969105;
        public static final int fastScrollHorizontalThumbDrawable = 2130969106;
        public static final int fastScrollHorizontalTrackDrawable = 2130969107;
        public static final int fastScrollVerticalThumbDrawable = 2130969108;
        public static final int fastScrollVerticalTrackDrawable = 2130969109;
        public static final int layoutManager = 2130969264;
        public static final int recyclerViewStyle;
        public static final int reverseLayout = 2130969583;
        public static final int spanCount = 2130969670;
        public static final int stackFromEnd = 2130969676;

        private attr() {
        }

        static {
            recyclerViewStyle = 2130969573;
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness;
        public static final int fastscroll_margin;
        public static final int fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;

        private dimen() {
        }

        static {
            fastscroll_default_thickness = 2131165429;
            fastscroll_margin = 2131165430;
            fastscroll_minimum_range = 2131165431;
            item_touch_helper_max_drag_scroll_per_frame = 2131165439;
            item_touch_helper_swipe_escape_max_velocity = 2131165440;
            item_touch_helper_swipe_escape_velocity = 2131165441;
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation;

        private id() {
        }

        static {
            item_touch_helper_previous_elevation = 2131362166;
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969264, 2130969583, 2130969670, 2130969676};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }

    private R() {
    }
}
