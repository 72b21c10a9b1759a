/*
 * The answer of the place search: the places found for a query.
 */
package ir.zenvedor.havashenasisdk.models.search;

import java.util.ArrayList;

public class ResultSearch {

    public ArrayList<AddressComponent> results;
}
