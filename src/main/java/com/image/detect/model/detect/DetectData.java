/*
 * Serializable detection record holding one image's path, name, type, score, detect kind, identify
 * text and time, plus one response field per DetectType constant, named after it. The full
 * constructor sets only the metadata, leaving isSelected false and every response null.
 */
package com.image.detect.model.detect;

import com.image.detect.model.detect.response.animal.AnimalResponse;
import com.image.detect.model.detect.response.car.CarResponse;
import com.image.detect.model.detect.response.currency.CurrencyResponse;
import com.image.detect.model.detect.response.dish.DishResponse;
import com.image.detect.model.detect.response.ingredient.IngredientResponse;
import com.image.detect.model.detect.response.landmark.LandMarkResponse;
import com.image.detect.model.detect.response.logo.LogoResponse;
import com.image.detect.model.detect.response.normal.NormalResponse;
import com.image.detect.model.detect.response.people.PeopleResponse;
import com.image.detect.model.detect.response.plant.PlantResponse;
import com.image.detect.model.detect.response.qr.QrResponse;
import com.image.detect.model.detect.response.word.WordResponse;

import java.io.Serializable;
import java.util.Date;

public class DetectData implements Serializable {

    /**
     * Stays -1 unless passed to the full constructor or assigned later.
     */
    public long id = -1L;
    public String path;
    public String name;
    public String type;
    public float score;
    /**
     * Stores the enum's name, such as "normal", not the constant, so read it back with
     * DetectType.valueOf.
     */
    public String detect = DetectType.normal.name();
    public String identify;
    public Date time;

    public boolean isSelected;

    public NormalResponse normal;
    public LogoResponse logo;
    public PlantResponse plant;
    public IngredientResponse ingredient;
    public WordResponse word;
    public PeopleResponse people;
    public CarResponse car;
    public DishResponse dish;
    public LandMarkResponse landmark;
    public AnimalResponse animal;
    public CurrencyResponse currency;
    public QrResponse qr;

    //region 构造方法

    public DetectData() {

    }

    public DetectData(long id, String path, String name, String type, float score, String detect, String identify, Date time) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.type = type;
        this.score = score;
        this.detect = detect;
        this.identify = identify;
        this.time = time;
    }

    //endregion

}
