/*
 * Downloads a PDF for the online reader on a background thread and reports through pdf.handler:
 * message 0 with the absolute file path on success, message 1 on failure. The file name comes from
 * the constructor, else from the URL's dxid parameter, else from FileNameUtil.fromUrl, with ".pdf"
 * appended. A file that already exists is reported at once without downloading. Otherwise the data
 * goes to a ".temp" file, whose start is checked for a PDF header before the file is renamed to
 * the final name.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.elnoren.util.FileNameUtil;
import com.gartetor.helper.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class PdfDownloadThread extends Thread {
    final ReadOnlinePdf pdf;
    private String url;
    private String fileName;
    /**
     * Set by cancel() and checked at the top of each loop pass and before each message sent from
     * the loop.
     */
    private boolean canceled;
    /**
     * Set once a download attempt has returned, which ends the loop on its next pass.
     */
    private boolean isStart;

    public PdfDownloadThread(ReadOnlinePdf readOnlinePdf, String s, String s1) {
        super();
        this.canceled = false;
        this.isStart = false;
        this.pdf = readOnlinePdf;
        this.url = s;
        this.fileName = s1;
        this.canceled = false;
        this.isStart = false;
    }

    @Override
    public void run() {
        if (fileName == null) {
            String s = NetworkUtils.getUrlParam(url, "dxid");
            // An empty dxid counts as missing. For example, a URL with dxid=123 gives 123.pdf.
            if (s == null || s.equals("")) {
                fileName = (new StringBuilder()).append(FileNameUtil.fromUrl(url)).append(".pdf").toString();
            } else {
                fileName = (new StringBuilder()).append(s).append(".pdf").toString();
            }
        }
        File file = new File(pdf.downloadPath, fileName);
        if (file.exists()) {
            pdf.handler.obtainMessage(0, file.getAbsolutePath()).sendToTarget();
            return;
        }
        // The temp name always comes from the URL, even when fileName was passed in.
        File file1 = new File(pdf.downloadPath, (new StringBuilder()).append(FileNameUtil.fromUrl(url)).append(".temp")
                .toString());
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        try {
            do {
                if (canceled || isStart) {
                    return;
                }
                long l = NetworkUtils.downloadFile(url, file1);
                Log.v("wsg", "downloadSize == " + l);
                // A positive size means data arrived. Zero or less sends message 1 and breaks out
                // of the loop.
                if (l > 0L) {
                    isStart = true;
                    byte abyte0[] = new byte[(int) file1.length()];
                    FileInputStream fileinputstream = null;
                    try {
                        fileinputstream = new FileInputStream(file1);
                        fileinputstream.read(abyte0);
                        String s1 = new String(abyte0);
                        // A leading "%PDF" or "%pdf" marks the file as a PDF. Any other content is
                        // sent as the text of message 1.
                        if (s1.startsWith("%PDF") || s1.startsWith("%pdf")) {
                            file1.renameTo(file);
                            if (!canceled) {
                                pdf.handler.obtainMessage(0, file.getAbsolutePath())
                                        .sendToTarget();
                            }
                            // continue jumps to the loop condition, and the next pass returns
                            // because isStart is now set.
                            continue;
                        }
                        if (!canceled) {
                            pdf.handler
                                    .obtainMessage(1, s1).sendToTarget();
                        }
                        continue;
                    } catch (FileNotFoundException filenotfoundexception) {
                        filenotfoundexception.printStackTrace();
                    } catch (IOException ioexception1) {
                        ioexception1.printStackTrace();
                    } finally {
                        if (fileinputstream != null) {
                            try {
                                fileinputstream.close();
                            } catch (IOException ioexception3) {
                                ioexception3.printStackTrace();
                            }
                        }
                        // Runs on every path through the read, so the temp file is removed
                        // whenever it was not renamed.
                        file1.delete();
                    }
                    continue;
                }
                isStart = true;
                if (!canceled) {
                    pdf.handler
                            .obtainMessage(1).sendToTarget();
                }
                break;
            } while (true);
        } catch (Exception exception) {
            exception.printStackTrace();
            pdf.handler
                    .obtainMessage(1).sendToTarget();
        }

        return;
    }

    /**
     * Only sets the flag; run() keeps going until its current download call returns.
     */
    public void cancel() {
        canceled = true;
    }
}
