/*
 * Gson writes an array of WarningType as the constants' names. WarningTypesToken supplies the
 * array Type, so the same JSON reads back into equal constants. Renaming a constant would
 * therefore break saved selections.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class WarningTypesTokenTest {

    @Test
    public void savedWarningTypesReadBackByConstantName() {
        Gson gson = new Gson();
        WarningType[] selected = {WarningType.UV, WarningType.AQI_INDEX};
        String json = gson.toJson(selected);
        assertEquals("[\"UV\",\"AQI_INDEX\"]", json);
        WarningType[] read = gson.fromJson(json, new WarningTypesToken().getType());
        assertArrayEquals(selected, read);
    }
}
