/*
 * Holds a third-party danmu response as parsed by Gson, where each danmu is a row of strings.
 * formatData turns the rows into DanmuResp objects, reading time, content and colour at the column
 * indexes given in DanmuNetConfig. It skips short or unparsable rows, and it gives an empty list
 * when there is no data or no config.
 */
package com.galvivo.danmu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherDanmuResp implements Serializable {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("danum")
    @Expose
    private int danum;
    @SerializedName("danmuku")
    @Expose
    private ArrayList<ArrayList<String>> danmuList;

    public ArrayList<ArrayList<String>> getDanmuList() {
        return danmuList;
    }

    public ArrayList<DanmuResp> formatData(DanmuNetConfig netConfig) {

        ArrayList<DanmuResp> respList = new ArrayList<>();
        if (danmuList == null || danmuList.isEmpty() || netConfig == null) {
            return respList;
        }

        int index = 0;
        // Ids are the current epoch seconds plus a running count of accepted rows. With idBase
        // 1000 and three good rows the ids are 1000, 1001 and 1002. A skipped row does not advance
        // the index.
        int idBase = (int) (System.currentTimeMillis() / 1000);
        for (ArrayList<String> data : danmuList) {
            if (data != null && data.size() >= 5) {
                DanmuResp danmu = new DanmuResp();
                danmu.setDanmuId(idBase + index);
                try {
                    // A row with a bad time field is skipped.
                    danmu.setDanmuTime(Math.round(Float.parseFloat(data.get(netConfig.getDanmuTimeIndex()))));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                danmu.setDanmuContent(data.get(netConfig.getDanmuContentIndex()));

                danmu.setDanmuAttrs(new DanmuExtInfo(data.get(netConfig.getDanmuColorIndex())).toAttrs());

                respList.add(danmu);

                index++;
            }
        }

        return respList;
    }
}
