package com.app.hubert.guide.model;

import android.view.View;

/**
 * Stand-in for the NewbieGuide library (not served by any registry here): what a highlight adds
 * besides its shape: a guide layout placed beside it and a click listener for taps on it.
 */
public class HighlightOptions {

    RelativeGuide relativeGuide;
    View.OnClickListener onClickListener;

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
