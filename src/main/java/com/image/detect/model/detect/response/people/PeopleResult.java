/*
 * Top-level wrapper whose result holds the PeopleList with the public section.
 */
package com.image.detect.model.detect.response.people;

import java.io.Serializable;

public class PeopleResult implements Serializable {

    public PeopleList result;

}
