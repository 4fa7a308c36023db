// Stand-in for the LabelWorks print SDK: the source of the form data and of its contents for a print job.
package com.epson.lwprint.sdk;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Supplies the pages of a job: the form data (a plist) of each page and the values of the named
 * contents the form refers to.
 */
public interface LWPrintDataProvider {

    void startOfPrint();

    void endOfPrint();

    void startPage();

    void endPage();

    int getNumberOfPages();

    InputStream getFormDataForPage(int pageIndex);

    String getStringContentData(String contentName, int pageIndex);

    Bitmap getBitmapContentData(String contentName, int pageIndex);
}
