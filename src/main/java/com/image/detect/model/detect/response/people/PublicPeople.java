/*
 * Holds the public section's result list of PeopleResponse objects, empty until filled.
 */
package com.image.detect.model.detect.response.people;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicPeople implements Serializable {

    /*检测到的公众人物信息*/
    public List<PeopleResponse> result = new ArrayList<>();

}
