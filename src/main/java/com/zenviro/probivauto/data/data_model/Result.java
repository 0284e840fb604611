package com.zenviro.probivauto.data.data_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat holder for one lookup, filled from the gibdd, vininfo and ownershipperiod parts of a JSON
 * response.
 */
public class Result {
    //Table gibdd
    public long id;

    public String requestString;

    public String phone;

    public String family;

    public String name;

    public String sts;

    //Table vininfo
    public String markaModel;

    public String year;

    public String bodyNumber;

    public String color;

    public String engineVolume;

    public String enginePower;

    public String engineNumber;

    public String type;

    public String pts;

    //Table ownershipperiod
    public List<OwnerShipPeriod> ownerShipPeriod;

    public Result() {

    }

    public Result(String requestString, String phone, String family, String name, String sts, String markaModel, String year, String bodyNumber, String color, String engineVolume, String enginePower, String engineNumber, String type, String pts) {
        this.requestString = requestString;
        this.phone = phone;
        this.family = family;
        this.name = name;
        this.sts = sts;
        this.markaModel = markaModel;
        this.year = year;
        this.bodyNumber = bodyNumber;
        this.color = color;
        this.engineVolume = engineVolume;
        this.enginePower = enginePower;
        this.engineNumber = engineNumber;
        this.type = type;
        this.pts = pts;
    }

    /**
     * Returns null when the text is not valid JSON, has no "result" object, or lacks any key read
     * with a get call. Partial data is never returned.
     */
    public static Result jsonToObject(String result) {
        Result resultTemp = new Result();

        try {
            // Make the whole JSONObject
            JSONObject job = new JSONObject(result);
            // Make the full "result" JSON node
            job = job.getJSONObject("result");
            // A JSON null converts to the text "null", so this comparison treats an explicit null
            // like a missing key.
            if (job.has("vininfo") && !job.get("vininfo").toString().equals("null")) {
                // Vehicle data is read first here; the gibdd entry's car and carYear do not replace
                // it.
                jsonToVin(resultTemp, job.getJSONObject("vininfo").getJSONObject("reghistory"));
                if (job.getJSONObject("vininfo").has("gibdd") && !job.getJSONObject("vininfo").get("gibdd").toString().equals("null")) {
                    // Only the first gibdd entry is read in this branch; an empty list adds nothing.
                    jsonToGibdd(resultTemp, job.getJSONObject("vininfo").getJSONArray("gibdd").optJSONObject(0));
                }
            } else {
                if (job.has("gibdd") && !job.get("gibdd").toString().equals("null")) {
                    // Read in the values for the gibdd table
                    for (int i = 0; i < job.getJSONArray("gibdd").length(); i++) {
                        jsonToGibdd(resultTemp, job.getJSONArray("gibdd").getJSONObject(i));
                    }
                    // Vehicle details come only from the first entry's vininfo and overwrite the
                    // markaModel and year set by the loop.
                    job = job.getJSONArray("gibdd").getJSONObject(0);
                    if (job.has("vininfo") && !job.get("vininfo").toString().equals("null"))
                        jsonToVin(resultTemp, job.getJSONObject("vininfo").getJSONObject("reghistory"));
                }
            }
            return resultTemp;

        } catch (JSONException e) {
        }
        return null;
    }

    //Read in the values for the vininfo table
    private static void jsonToVin(Result resultTemp, JSONObject jsonObject) throws JSONException {
        resultTemp.markaModel = jsonObject.getString("markaModel");
        resultTemp.year = jsonObject.getString("year");
        resultTemp.bodyNumber = jsonObject.getString("bodyNumber");
        resultTemp.color = jsonObject.getString("color");
        resultTemp.engineVolume = jsonObject.getString("engineVolume");
        resultTemp.enginePower = jsonObject.getString("enginePower");
        resultTemp.engineNumber = jsonObject.getString("engineNumber");
        resultTemp.type = jsonObject.getString("type");
        resultTemp.pts = jsonObject.getString("pts");

        JSONArray ownerShipPeriodArray = jsonObject.getJSONArray("ownerShipPeriod");
        List<OwnerShipPeriod> ownerShipPeriods = new ArrayList<>();
        for (int j = 0; j < ownerShipPeriodArray.length(); j++) {
            OwnerShipPeriod ownerShipPeriod = new OwnerShipPeriod();
            ownerShipPeriod.to = ownerShipPeriodArray.getJSONObject(j).getString("to");
            ownerShipPeriod.from = ownerShipPeriodArray.getJSONObject(j).getString("from");
            ownerShipPeriod.ownerType = ownerShipPeriodArray.getJSONObject(j).getString("ownerType");
            ownerShipPeriods.add(ownerShipPeriod);
        }
        resultTemp.ownerShipPeriod = ownerShipPeriods;
    }

    //Read in the values for the gibdd table
    private static void jsonToGibdd(Result resultTemp, JSONObject jsonObject) throws JSONException {
        // A null object is skipped without error.
        if (jsonObject != null) {
            if (resultTemp.sts == null)
                resultTemp.sts = jsonObject.getString("Sts");
            if (resultTemp.phone == null)
                resultTemp.phone = jsonObject.getString("phone");
            if (resultTemp.family == null)
                resultTemp.family = jsonObject.getString("Family");
            if (resultTemp.name == null)
                resultTemp.name = jsonObject.getString("Name");
            // car and carYear are used only when the entry has no usable vininfo and no earlier
            // data set markaModel, like the owner fields above. A non-integer carYear throws and
            // makes the whole parse return null.
            if (resultTemp.markaModel == null && (!jsonObject.has("vininfo") || jsonObject.get("vininfo").toString().equals("null"))) {
                resultTemp.markaModel = jsonObject.getString("car");
                resultTemp.year = String.valueOf(jsonObject.getInt("carYear"));
            }
        }
    }
}
