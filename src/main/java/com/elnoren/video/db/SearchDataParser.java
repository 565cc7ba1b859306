/*
 * Wraps SearchResult.load. A return of 0 keeps the loaded result, while -1, 1, 2 or any other code
 * logs its own debug message and yields null, so callers only need a null check.
 */
package com.elnoren.video.db;

import android.util.Log;

import com.elnoren.video.parser.SearchResult;

public class SearchDataParser {
    public SearchResult parse(String str){
        SearchResult result = new SearchResult();
        switch (result.load(str)) {
            case -1:
                result = null;
                Log.d("SearchData", "初始化失败！- get-DataCountOfServer");
                break;

            case 1:
                result = null;
                Log.d("SearchData", "下载失败！- get-DataCountOfServer");
                break;

            case 2:
                result = null;
                Log.d("SearchData", "数据长度为0 - get-DataCountOfServer");
                break;

            case 0:
                break;

            // Any code not listed above is treated as a parse failure.
            default:
                result = null;
                Log.d("SearchData", "解析失败！- get-DataCountOfServer");
                break;
        }
        return result;
    }
}
