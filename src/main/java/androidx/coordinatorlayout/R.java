package androidx.coordinatorlayout;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle;
        public static final int keylines = 2130969253;
        public static final int layout_anchor = 2130969266;
        public static final int layout_anchorGravity = 2130969267;
        public static final int layout_behavior = 2130969268;
        public static final int layout_dodgeInsetEdges = 2130969313;
        public static final int layout_insetEdge = 2130969325;
        public static final int layout_keyline = 2130969326;
        public static final int statusBarBackground = 2130969694;

        private attr() {
        }

        static {
            coordinatorLayoutStyle = 2130968963;
        }
    }

    public static final class id {
        public static final int bottom = 2131361912;
        public static final int end = 2131362047;
        public static final int left = 2131362174;
        public static final int none = 2131362325;
        public static final int right = 2131362371;
        public static final int start = 2131362465;
        public static final int top = 2131362537;

        private id() {
        }
    }

    public static final class style {
        public static final int Widget_Support_CoordinatorLayout;

        private style() {
        }

        static {
            Widget_Support_CoordinatorLayout = 2131952815;
        }
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130969253, 2130969694};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130969266, 2130969267, 2130969268, 2130969313, 2130969325, 2130969326};

        private styleable() {
        }
    }

    private R() {
    }
}
