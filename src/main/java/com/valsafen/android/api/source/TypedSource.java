package com.valsafen.android.api.source;

/** One media URL of a source, with its type. */
public class TypedSource {
    private final String src;
    private final SourceType type;

    public TypedSource(String src, SourceType type) {
        this.src = src;
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public SourceType getType() {
        return type;
    }

    public static class Builder {
        private final String src;
        private SourceType type;

        public Builder(String src) {
            this.src = src;
        }

        public Builder type(SourceType type) {
            this.type = type;
            return this;
        }

        public TypedSource build() {
            return new TypedSource(src, type);
        }
    }
}
