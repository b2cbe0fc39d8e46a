// Stand-in for FrescoImageViewer's ImageViewer types (the library is not served to this build): the images to show
// and how to get each one's URL.
package com.stfalcon.frescoimageviewer;

import java.util.List;

public class ImageViewer {

    public interface Formatter<T> {
        String format(T t);
    }

    public static class DataSet<T> {
        List<T> data;
        private Formatter<T> formatter;

        public DataSet(List<T> data) {
            this.data = data;
        }

        public void setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
        }

        String format(int position) {
            T item = data.get(position);
            return formatter == null ? String.valueOf(item) : formatter.format(item);
        }
    }
}
