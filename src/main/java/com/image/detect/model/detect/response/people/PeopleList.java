/*
 * Maps the JSON key public, a Java keyword, onto publicPeople through Gson's SerializedName.
 */
package com.image.detect.model.detect.response.people;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeopleList implements Serializable {

    @SerializedName("public")
    public PublicPeople publicPeople;

}
