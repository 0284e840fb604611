/*
 * Checks Result.jsonToObject on two answer shapes, VIN with result.vininfo and plate with
 * result.gibdd, expecting the same fields from both, null when a needed key is missing or the text
 * is not JSON, and the first owner's data when several owners come back.
 */
package com.zenviro.probivauto.data.data_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** org.json is Android's, so these parsing rules run under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private static JSONObject json(String singleQuoted) throws JSONException {
        // Swaps every single quote for a double one so the literals need no escaping; a value
        // holding an apostrophe would be changed too.
        return new JSONObject(singleQuoted.replace('\'', '"'));
    }

    private static JSONObject reghistory() throws JSONException {
        return json("{'markaModel': 'ВАЗ 21099', 'year': '2000', 'bodyNumber': 'B1', 'color': 'Серый',"
                + " 'engineVolume': '1499', 'enginePower': '70', 'engineNumber': 'E1', 'type': 'Седан', 'pts': 'P1',"
                + " 'ownerShipPeriod': [{'from': '15.03.2000', 'to': '20.06.2012', 'ownerType': 'Физическое лицо'},"
                + " {'from': '21.06.2012', 'to': '', 'ownerType': 'Юридическое лицо'}]}");
    }

    private static JSONObject owner() throws JSONException {
        // carYear is a JSON number, unlike the string year in reghistory.
        return json("{'Sts': '7701', 'phone': '+7916', 'Family': 'Петров', 'Name': 'Сергей', 'car': 'ВАЗ 21099', 'carYear': 2000}");
    }

    /** The VIN search's answer: result.vininfo holds reghistory and the owners. */
    private static String vinShape(JSONObject reghistory, JSONObject owner) throws JSONException {
        JSONObject vininfo = new JSONObject().put("reghistory", reghistory).put("gibdd", new JSONArray().put(owner));
        return new JSONObject().put("result", new JSONObject().put("vininfo", vininfo)).toString();
    }

    /** The plate search's answer: result.gibdd holds the owners, the first with its vininfo. */
    private static String plateShape(JSONObject reghistory, JSONObject owner) throws JSONException {
        // Adds vininfo to the passed owner object itself, so each call needs an owner of its own.
        owner.put("vininfo", new JSONObject().put("reghistory", reghistory));
        return new JSONObject().put("result", new JSONObject().put("gibdd", new JSONArray().put(owner))).toString();
    }

    @Test
    public void vinAndPlateAnswersGiveTheSameResult() throws JSONException {
        // Fresh reghistory and owner objects for each shape, since plateShape changes the owner it
        // gets.
        for (String answer : new String[] {vinShape(reghistory(), owner()), plateShape(reghistory(), owner())}) {
            Result result = Result.jsonToObject(answer);
            assertEquals("ВАЗ 21099", result.markaModel);
            assertEquals("Серый", result.color);
            assertEquals("P1", result.pts);
            assertEquals("Петров", result.family);
            assertEquals("Сергей", result.name);
            assertEquals("7701", result.sts);
            assertEquals(2, result.ownerShipPeriod.size());
            assertEquals("Юридическое лицо", result.ownerShipPeriod.get(1).ownerType);
        }
    }

    @Test
    public void aMissingKeyGivesNull() throws JSONException {
        JSONObject noPts = reghistory();
        // Dropping a single key, pts from the vehicle part or phone from the owner, is expected to
        // null the whole result rather than just that field.
        noPts.remove("pts");
        JSONObject noPhone = owner();
        noPhone.remove("phone");
        assertNull(Result.jsonToObject(vinShape(noPts, owner())));
        assertNull(Result.jsonToObject(vinShape(reghistory(), noPhone)));
        assertNull(Result.jsonToObject(plateShape(noPts, owner())));
        // An answer without result, and text that is not JSON at all, also give null instead of an
        // exception.
        assertNull(Result.jsonToObject("{\"error\": false}"));
        assertNull(Result.jsonToObject("<html>Service unavailable</html>"));
    }

    @Test
    public void ownerListsKeepTheVehicleDataOfTheFirstEntry() throws JSONException {
        JSONObject noOwners = new JSONObject().put("reghistory", reghistory()).put("gibdd", new JSONArray());
        // A VIN answer with an empty gibdd list still yields the vehicle data and both periods.
        Result vinOnly = Result.jsonToObject(new JSONObject().put("result", new JSONObject().put("vininfo", noOwners)).toString());
        assertEquals("ВАЗ 21099", vinOnly.markaModel);
        assertEquals(2, vinOnly.ownerShipPeriod.size());

        JSONObject later = json("{'Sts': '5001', 'phone': '+7903', 'Family': 'Иванова', 'Name': 'Анна', 'car': 'KIA RIO', 'carYear': 2017}");
        JSONArray owners = new JSONArray().put(owner()).put(later);
        // Plate answer with two owners and no vininfo: the first owner's Family is used and its
        // car and carYear fill markaModel and year, the number 2000 becoming the string "2000".
        Result plate = Result.jsonToObject(new JSONObject().put("result", new JSONObject().put("gibdd", owners)).toString());
        assertEquals("Петров", plate.family);
        assertEquals("ВАЗ 21099", plate.markaModel);
        assertEquals("2000", plate.year);
    }
}
