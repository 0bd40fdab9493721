// Stand-in for ImageSelector's ImgSelConfig: the picker settings, made by its Builder.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.graphics.Color;

public class ImgSelConfig {
    public boolean multiSelect = true;
    public int maxNum = 9;
    public boolean needCamera = true;
    public boolean needCrop;
    public int aspectX = 1, aspectY = 1, outputX = 400, outputY = 400;
    public String btnText = "确定";
    public int btnTextColor = Color.WHITE;
    public int statusBarColor = 0xff3f51b5;
    public int backResId;
    public String title = "图片";
    public int titleColor = Color.WHITE;
    public int titleBgColor = 0xff3f51b5;
    public String allImagesText = "所有图片";
    /** A further folder to look for images in; camera shots are saved there too. */
    public String filePath;
    public ImageLoader loader;

    private ImgSelConfig() {
    }

    public static class Builder {
        private final ImgSelConfig config = new ImgSelConfig();

        /**
         * The context argument is ignored in this stub, so title, colours and texts keep the fixed
         * defaults above and filePath stays null unless set, unlike ImageSelector, whose Builder
         * takes its defaults from the context's resources and sets a default camera folder.
         */
        public Builder(Context context, ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder maxNum(int maxNum) {
            config.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder btnText(String btnText) {
            config.btnText = btnText;
            return this;
        }

        public Builder btnTextColor(int color) {
            config.btnTextColor = color;
            return this;
        }

        public Builder statusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder backResId(int backResId) {
            config.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder allImagesText(String text) {
            config.allImagesText = text;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
