/*
 * Exposes a rectangle of a camera byte buffer as a luminance source, reading one byte per pixel in
 * rows of dataWidth bytes. The constructor checks that the rectangle fits and can mirror it in
 * place. getRow and getMatrix copy rows out of the rectangle, and renderCroppedGreyscaleBitmap
 * turns it into an opaque grey bitmap.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data, with the option to
 * crop to a rectangle within the full data.
 */
public final class CroppedYuvSource extends LuminanceSource {

  private final byte[] yuvData;
  private final int dataWidth;
  private final int dataHeight;//.左上两个点的坐标和指定的所需要的宽和高
  private final int left;
  private final int top;

  /**
   * yuvData 的尺寸为 dataWidth×dataHeight，裁剪区域左上角坐标为 left 和 top，宽高为 width 和 height
   */
  public CroppedYuvSource(byte[] yuvData,
                          int dataWidth,
                          int dataHeight,
                          int left,
                          int top,
                          int width,
                          int height,
                          boolean reverseHorizontal) {
    super(width, height);
    // With dataWidth 640, left 100 and width 600, the right edge reaches 700, which exceeds 640,
    // so construction fails.
    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }
    this.yuvData = yuvData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
    // Mirroring writes into yuvData itself, so the caller's buffer is changed rather than a copy.
    if (reverseHorizontal) { //zxing 从源数据逆序生成结果区域
      reverseHorizontal(width, height);
    }
  }
//获取亮度矩阵的某一行数据,y为当前行数,row为某行亮度数据
  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // The caller's row is reused when it is long enough; otherwise a new array is returned, so
    // callers must use the return value.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Example: top 10, y 2, dataWidth 640 and left 100 give (10+2)*640+100 = 7780.
    int offset = (top + y) * dataWidth + left;               //线性坐标系
    System.arraycopy(yuvData, offset, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();
    int area = width * height;
    byte[] matrix;

    if (width != dataWidth || height != dataHeight) { //裁剪区域矩形是否等于源数据的区间矩形
      matrix = new byte[area];
      int inputOffset = top * dataWidth + left;//这样进行源数据 copy
      // Full-width crops have contiguous rows, so a single copy of width*height bytes is enough.
      if (width == dataWidth) {   //整块copy
        System.arraycopy(yuvData, inputOffset, matrix, 0, area);
      } else {
        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
          int outputOffset = y * width;//每行横向copy
          System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
          inputOffset += dataWidth;
        }
      }
    } else {
      // A full-size crop returns the backing array itself, so writes to it change the source data.
      matrix = yuvData;
    }
    return matrix;
  }

  /**
   * 根据亮度矩阵生成灰度Bitmap图形
   */
  public Bitmap renderCroppedGreyscaleBitmap() {

    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];
    byte[] yuv = yuvData;
    int inputOffset = top * dataWidth + left;//计算左上点的线性坐标

    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;//行的线性计算
      for (int x = 0; x < width; x++) {//配置每一点的像素（指定裁剪区域之内的像素），每个区域之后都在上一个数据之上累加到当前区间
        // & 0xff turns the signed byte into 0-255, and multiplying by 0x010101 copies it into red,
        // green and blue, so 128 becomes 0xFF808080.
        int grey = yuv[inputOffset + x] & 0xff;
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
      }
      inputOffset += dataWidth;//行的线性计算--递增
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);//根据颜色值生成位图
    return bitmap;

  }

  //逆序生成结果区域
  private void reverseHorizontal(int width, int height) {
    byte[] yuv = yuvData;
    int rowStart = top * dataWidth + left;
    int offset=rowStart;
    for (int y = 0; y < height; y++) {//赋予各自样本的值
      int start=offset;
      int end=offset + width-1;
      // Swapping stops at the midpoint: a width of 5 swaps positions 0 and 4, then 1 and 3, and
      // leaves 2 in place.
      int middle = offset + width / 2;
      while (start < middle){
        byte temp = yuv[start];
        yuv[start] = yuv[end];
        yuv[end] = temp;
        start++;
        end--;
      }
      offset += dataWidth;
    }
  }

}
