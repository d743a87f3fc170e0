/*
 * Carries the round id and the from and to dates of one games request; the values are set only in
 * the constructor and never changed afterwards.
 */
package net.renmefen.fibaapp.models;

/**
 * The round and date window of one games request.
 */
public class WSRequestModel {
    private String RoundID;
    private String DateFrom;
    private String DateTo;

    public WSRequestModel(String roundID, String dateFrom, String dateTo) {
        RoundID = roundID;
        DateFrom = dateFrom;
        DateTo = dateTo;
    }

    public String getRoundID() {
        return RoundID;
    }

    public String getDateFrom() {
        return DateFrom;
    }

    public String getDateTo() {
        return DateTo;
    }
}
