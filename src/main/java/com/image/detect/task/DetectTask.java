/*
 * Runs one image recognition of the chosen DetectType and records the outcome. done first looks
 * for an answer already held on the DetectData, then for JSON stored through DetectDbManager. Only
 * if neither gives a success, and the network config is on, does it encode the bitmap to base64
 * and call the matching detector. Any successful response is then copied into the shared
 * DetectData (label, name, score and the response itself) and saved as a new or updated record,
 * with its raw JSON stored only when it came fresh from the detector. The result pairs the
 * response with the base64 string, and onComplete hands it to the listener.
 */
package com.image.detect.task;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.image.ImageHandler;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.detect.DetectData;
import com.image.detect.model.detect.DetectType;
import com.image.detect.model.detect.ImageDetect;
import com.image.detect.model.detect.PeopleDetect;
import com.image.detect.model.detect.QrDetect;
import com.image.detect.model.detect.WordDetect;
import com.image.detect.model.detect.database.DetectDbManager;
import com.image.detect.model.detect.response.DetectResponse;
import com.image.detect.model.detect.response.animal.Animal;
import com.image.detect.model.detect.response.animal.AnimalResponse;
import com.image.detect.model.detect.response.car.Car;
import com.image.detect.model.detect.response.car.CarResponse;
import com.image.detect.model.detect.response.currency.Currency;
import com.image.detect.model.detect.response.currency.CurrencyResponse;
import com.image.detect.model.detect.response.dish.Dish;
import com.image.detect.model.detect.response.dish.DishResponse;
import com.image.detect.model.detect.response.ingredient.Ingredient;
import com.image.detect.model.detect.response.ingredient.IngredientResponse;
import com.image.detect.model.detect.response.landmark.LandMark;
import com.image.detect.model.detect.response.landmark.LandMarkResponse;
import com.image.detect.model.detect.response.logo.Logo;
import com.image.detect.model.detect.response.logo.LogoResponse;
import com.image.detect.model.detect.response.normal.Normal;
import com.image.detect.model.detect.response.normal.NormalResponse;
import com.image.detect.model.detect.response.people.People;
import com.image.detect.model.detect.response.people.PeopleResponse;
import com.image.detect.model.detect.response.plant.Plant;
import com.image.detect.model.detect.response.plant.PlantResponse;
import com.image.detect.model.detect.response.qr.QrResponse;
import com.image.detect.model.detect.response.word.Word;
import com.image.detect.model.detect.response.word.WordResponse;
import com.image.detect.task.response.DetectBase64Response;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.Date;

/**
 * Task whose done step builds a DetectBase64Response and whose onComplete forwards a result to the
 * listener given at construction. One instance serves one DetectType for one DetectData record.
 */
public class DetectTask extends ThreadTask<DetectBase64Response>
{
    /**
     * Selects which per-type branch runs in each stage of done. A value that matches no branch
     * leaves the response as the empty base object built at the start.
     */
    private final DetectType type;
    /**
     * Source image. It is encoded to JPEG base64 only when no base64 string was supplied, and the
     * QR detector always reads it directly.
     */
    private final Bitmap img;
    /**
     * Record shared with the caller and written in place by done. Cached responses are read from
     * it, and on success its type, detect, name, score and per-kind response fields are
     * overwritten before it is saved.
     */
    private final DetectData detectData;
    /**
     * Not final because done fills it in when it arrives blank. The filled value goes back in the
     * result, so a caller can pass it to a later task and skip the JPEG encoding.
     */
    private String base64;
    /**
     * Receives the result in onComplete and is called without a null check, so it must be
     * non-null.
     */
    private final OnTaskCompleteListener<DetectBase64Response> onTaskCompleteListener;

    /**
     * base64 may be blank, and img is then needed for the encoding step. Nothing is computed here;
     * all work happens in done.
     */
    public DetectTask(DetectData detectData, DetectType type, Bitmap img, String base64, OnTaskCompleteListener<DetectBase64Response> onTaskCompleteListener)
    {
        this.detectData = detectData;
        this.type = type;
        this.img = img;
        this.base64 = base64;
        this.onTaskCompleteListener = onTaskCompleteListener;
    }

    /**
     * Works in three stages in order: find an existing answer, call the detector when none
     * succeeds, then save any success into detectData and the database. It changes both the base64
     * field and the caller's detectData as side effects.
     */
    @Override
    protected DetectBase64Response done()
    {
        // Starts as an empty base response. It is replaced only by a successful cached or stored
        // response or by the detector's answer, so on the offline and empty-picture paths status
        // and message are set on this default object.
        DetectResponse detectResponse = new DetectResponse();
        // The same manager serves the stored-JSON lookups in the first stage and the record save
        // in the third.
        DetectDbManager detectDbManager = new DetectDbManager();
        String json;
        // Set only right after a detector call, to whether that call succeeded. It decides whether
        // the fresh response JSON is written back, so answers taken from detectData or the
        // database are not written again.
        boolean network = false;

        // A cached plant response counts only with a non-empty result list. A null or empty list
        // falls through to the database lookup and, failing that, to the detector.
        if (type == DetectType.plant) {
            if(detectData.plant!=null && detectData.plant.result!=null && !detectData.plant.result.isEmpty()){
                // Reuses the object held by detectData, so setting status and message here also
                // changes detectData.plant.
                detectResponse = detectData.plant;
                detectResponse.status = ResponseType.Success;
                // Cached answers get the same success status and message as network ones, so a
                // caller cannot tell them apart by status or message.
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                // Fetches the stored plant JSON for this record. A blank string means nothing is
                // stored and the response stays the empty default.
                json = detectDbManager.getDetectPlant(detectData);
                if (!Validation.isBlank(json)) {
                    // A parse that gives null, or a response with a null or empty list, is ignored
                    // just like missing JSON.
                    PlantResponse plantResponse = JsonManager.fromJson(json, PlantResponse.class);

                    if (plantResponse != null
                            && plantResponse.result != null
                            && !plantResponse.result.isEmpty()) {
                        detectResponse = plantResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.people) {
            // People responses keep their matches in stars rather than result; the same order of
            // cache, then database, applies.
            if(detectData.people!=null && detectData.people.stars!=null && !detectData.people.stars.isEmpty()){
                detectResponse = detectData.people;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectPeople(detectData);
                if (!Validation.isBlank(json)) {
                    PeopleResponse peopleResponse = JsonManager.fromJson(json, PeopleResponse.class);
                    if (peopleResponse != null
                            && peopleResponse.stars != null
                            && !peopleResponse.stars.isEmpty()) {
                        detectResponse = peopleResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.animal) {
            // Animal follows the plant pattern, checking the result list of the held response and
            // then of the stored JSON.
            if(detectData.animal!=null && detectData.animal.result!=null && !detectData.animal.result.isEmpty()){
                detectResponse = detectData.animal;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectAnimal(detectData);
                if (!Validation.isBlank(json)) {
                    AnimalResponse animalResponse = JsonManager.fromJson(json, AnimalResponse.class);

                    if (animalResponse != null
                            && animalResponse.result != null
                            && !animalResponse.result.isEmpty()) {
                        detectResponse = animalResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.word) {
            // Word responses keep their list in words_result, which is what both the cache and
            // database checks test.
            if(detectData.word!=null && detectData.word.words_result!=null && !detectData.word.words_result.isEmpty()){
                detectResponse = detectData.word;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectWord(detectData);
                if (!Validation.isBlank(json)) {
                    WordResponse wordResponse = JsonManager.fromJson(json, WordResponse.class);
                    if (wordResponse != null
                            && wordResponse.words_result != null
                            && !wordResponse.words_result.isEmpty()) {
                        detectResponse = wordResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.logo) {
            if(detectData.logo!=null && detectData.logo.result!=null && !detectData.logo.result.isEmpty()){
                detectResponse = detectData.logo;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectLogo(detectData);
                if (!Validation.isBlank(json)) {
                    LogoResponse logoResponse = JsonManager.fromJson(json, LogoResponse.class);
                    if (logoResponse != null
                            && logoResponse.result != null
                            && !logoResponse.result.isEmpty()) {
                        detectResponse = logoResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.car) {
            // Car, ingredient, dish and normal follow the plant pattern, each with a result list
            // that must be non-empty.
            if(detectData.car!=null && detectData.car.result!=null && !detectData.car.result.isEmpty()){
                detectResponse = detectData.car;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectCar(detectData);
                if (!Validation.isBlank(json)) {
                    CarResponse carResponse = JsonManager.fromJson(json, CarResponse.class);
                    if (carResponse != null
                            && carResponse.result != null
                            && !carResponse.result.isEmpty()) {
                        detectResponse = carResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.ingredient) {
            if(detectData.ingredient!=null && detectData.ingredient.result!=null && !detectData.ingredient.result.isEmpty()){
                detectResponse = detectData.ingredient;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectIngredient(detectData);
                if (!Validation.isBlank(json)) {
                    IngredientResponse ingredientResponse = JsonManager.fromJson(json, IngredientResponse.class);
                    if (ingredientResponse != null
                            && ingredientResponse.result != null
                            && !ingredientResponse.result.isEmpty()) {
                        detectResponse = ingredientResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.landmark) {
            // Landmark, currency and QR responses hold one result object rather than a list, so
            // only null is checked here and in their database and save branches.
            if(detectData.landmark!=null && detectData.landmark.result!=null){
                detectResponse = detectData.landmark;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectLandMark(detectData);
                if (!Validation.isBlank(json)) {
                    LandMarkResponse landMarkResponse = JsonManager.fromJson(json, LandMarkResponse.class);
                    if (landMarkResponse != null
                            && landMarkResponse.result != null) {
                        detectResponse = landMarkResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.currency) {
            if(detectData.currency!=null && detectData.currency.result!=null){
                detectResponse = detectData.currency;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectCurrency(detectData);
                if (!Validation.isBlank(json)) {
                    CurrencyResponse currencyResponse = JsonManager.fromJson(json, CurrencyResponse.class);
                    if (currencyResponse != null
                            && currencyResponse.result != null) {
                        detectResponse = currencyResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        }else if (type == DetectType.dish) {
            if(detectData.dish!=null && detectData.dish.result!=null && !detectData.dish.result.isEmpty()){
                detectResponse = detectData.dish;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectDish(detectData);
                if (!Validation.isBlank(json)) {
                    DishResponse dishResponse = JsonManager.fromJson(json, DishResponse.class);
                    if (dishResponse != null
                            && dishResponse.result != null
                            && !dishResponse.result.isEmpty()) {
                        detectResponse = dishResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.qr) {
            // The cached QR check reads the decoded object held on detectData.qr.
            if(detectData.qr!=null && detectData.qr.result!=null){
                detectResponse = detectData.qr;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectQr(detectData);
                if (!Validation.isBlank(json)) {
                    QrResponse qrResponse = JsonManager.fromJson(json, QrResponse.class);
                    if (qrResponse != null
                            && qrResponse.result != null) {
                        detectResponse = qrResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        } else if (type == DetectType.normal) {
            if(detectData.normal!=null && detectData.normal.result!=null && !detectData.normal.result.isEmpty()){
                detectResponse = detectData.normal;
                detectResponse.status = ResponseType.Success;
                detectResponse.message = MainApplication.getResString(R.string.net_successed);
            }else{
                json = detectDbManager.getDetectNormal(detectData);
                if (!Validation.isBlank(json)) {
                    NormalResponse normalResponse = JsonManager.fromJson(json, NormalResponse.class);
                    if (normalResponse != null
                            && normalResponse.result != null
                            && !normalResponse.result.isEmpty()) {
                        detectResponse = normalResponse;
                        detectResponse.status = ResponseType.Success;
                        detectResponse.message = MainApplication.getResString(R.string.net_successed);
                    }
                }
            }
        }

        // Second stage, reached only when the first gave no success. When the network config is
        // off, the response fails with the network message and no encoding is tried.
        if (!detectResponse.isSuccessful()) {
            if (ConfigManager.isNetWork()) {
                // Encodes only when the caller gave no string, at JPEG quality 100. The string is
                // kept in the field, so it is returned with the response.
                if (Validation.isBlank(base64)) {
                    base64 = ImageHandler.bitmapToString(img, Bitmap.CompressFormat.JPEG, 100);
                }

                // Still blank after encoding means there is no image data to send, so the response
                // fails with the empty-picture message and no detector runs.
                if (Validation.isBlank(base64)) {
                    detectResponse.status = ResponseType.Fail;
                    detectResponse.message = MainApplication.getResString(R.string.detect_picture_empty);
                } else {
                    // Each branch replaces the response with the detector's answer, success or
                    // not, so a failed call returns the detector's own status and message rather
                    // than the default's.
                    if (type == DetectType.plant) {
                        // ImageDetect serves most kinds through one shared instance; people and
                        // word go to their own detector classes below.
                        detectResponse = ImageDetect.getInstance().detectPlant(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.people) {
                        detectResponse = PeopleDetect.getInstance().detectPeople(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.animal) {
                        detectResponse = ImageDetect.getInstance().detectAnimal(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.word) {
                        detectResponse = WordDetect.getInstance().detectWord(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.logo) {
                        detectResponse = ImageDetect.getInstance().detectLogo(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.car) {
                        detectResponse = ImageDetect.getInstance().detectCar(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.ingredient) {
                        detectResponse = ImageDetect.getInstance().detectIngredient(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.landmark) {
                        detectResponse = ImageDetect.getInstance().detectLandMark(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.currency) {
                        detectResponse = ImageDetect.getInstance().detectCurrency(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.dish) {
                        detectResponse = ImageDetect.getInstance().detectDish(base64);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.qr) {
                        // QR is decoded from the bitmap with a new QrDetect each time, not from
                        // base64. This branch is still reached only when the network config is on
                        // and base64 is non-blank.
                        detectResponse = new QrDetect().detectQr(img);
                        network = detectResponse.isSuccessful();
                    } else if (type == DetectType.normal) {
                        detectResponse = ImageDetect.getInstance().detectNormal(base64);
                        network = detectResponse.isSuccessful();
                    }
                }
            } else {
                // Offline failure: the response is the empty default whenever this line runs,
                // since the first stage found nothing.
                detectResponse.status = ResponseType.Fail;
                detectResponse.message = MainApplication.getResString(R.string.net_failed);
            }
        }

        // Third stage: any successful response, from whichever stage, is copied into detectData
        // and saved. The branch is chosen by the response's runtime class, not by type.
        if (detectResponse.isSuccessful()) {
            if (detectResponse instanceof PlantResponse) {
                PlantResponse plantResponse = (PlantResponse) detectResponse;
                // The list is checked again because a detector answer was never tested for an
                // empty list; a success with no items saves nothing but is still returned.
                if (plantResponse.result != null && !plantResponse.result.isEmpty()) {
                    // type gets a localized label from string resources, while detect gets the
                    // enum name, e.g. "plant", as the kind key.
                    detectData.type = MainApplication.getResString(R.string.plant);
                    detectData.detect = DetectType.plant.name();

                    // Only the first item supplies name and score; the whole response is stored on
                    // detectData below. A null first item leaves the earlier name and score in
                    // place.
                    Plant plant = plantResponse.result.get(0);
                    if (plant != null) {
                        // A blank name is stored as the empty string, so a null name becomes "".
                        detectData.name = Validation.isBlank(plant.name) ? "" : plant.name;
                        detectData.score = plant.score;
                    }

                    detectData.plant = plantResponse;
                    // isExist chooses between update and insert. time is set only on insert, so
                    // detecting an existing record again keeps its first time.
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    // The JSON write comes after the add or update, so it targets a saved record.
                    // Cached or stored answers skip it because network stays false.
                    if (network) {
                        detectDbManager.updateDetectPlant(detectData, JsonManager.toJson(plantResponse));
                    }
                }
            }else if (detectResponse instanceof PeopleResponse) {
                PeopleResponse peopleResponse = (PeopleResponse) detectResponse;
                if (peopleResponse.stars != null && !peopleResponse.stars.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.people);
                    detectData.detect = DetectType.people.name();

                    People people = peopleResponse.stars.get(0);
                    if (people != null) {
                        detectData.name = Validation.isBlank(people.name) ? "" : people.name;
                        // People, logo and dish copy probability into score; plant, animal, car,
                        // ingredient, landmark, currency and normal copy their score field.
                        detectData.score = people.probability;
                    }

                    detectData.people = peopleResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectPeople(detectData, JsonManager.toJson(peopleResponse));
                    }
                }
            } else if (detectResponse instanceof AnimalResponse) {
                AnimalResponse animalResponse = (AnimalResponse) detectResponse;
                if (animalResponse.result != null && !animalResponse.result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.animal);
                    detectData.detect = DetectType.animal.name();

                    Animal animal = animalResponse.result.get(0);
                    if (animal != null) {
                        detectData.name = Validation.isBlank(animal.name) ? "" : animal.name;
                        detectData.score = animal.score;
                    }

                    detectData.animal = animalResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectAnimal(detectData, JsonManager.toJson(animalResponse));
                    }
                }
            } else if (detectResponse instanceof WordResponse) {
                WordResponse wordResponse = (WordResponse) detectResponse;
                if (wordResponse.words_result != null && !wordResponse.words_result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.word);
                    detectData.detect = DetectType.word.name();

                    // Word items carry their text in words, which becomes the name.
                    Word word = wordResponse.words_result.get(0);
                    if (word != null) {
                        detectData.name = Validation.isBlank(word.words) ? "" : word.words;
                        // Names longer than 16 characters are cut to their first 16. For example,
                        // "Hello world, this is" (20 characters) becomes "Hello world, thi".
                        if (detectData.name.length() > 16) {
                            detectData.name = detectData.name.substring(0, 16);
                        }

                        // probability may be null, and score then keeps its earlier value instead
                        // of being reset.
                        if (word.probability != null) {
                            detectData.score = word.probability.average;
                        }
                    }

                    detectData.word = wordResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectWord(detectData, JsonManager.toJson(wordResponse));
                    }
                }
            } else if (detectResponse instanceof LogoResponse) {
                LogoResponse logoResponse = (LogoResponse) detectResponse;
                if (logoResponse.result != null && !logoResponse.result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.logo);
                    detectData.detect = DetectType.logo.name();

                    Logo logo = logoResponse.result.get(0);
                    if (logo != null) {
                        detectData.name = Validation.isBlank(logo.name) ? "" : logo.name;
                        detectData.score = logo.probability;
                    }

                    detectData.logo = logoResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectLogo(detectData, JsonManager.toJson(logoResponse));
                    }
                }
            } else if (detectResponse instanceof CarResponse) {
                CarResponse carResponse = (CarResponse) detectResponse;
                if (carResponse.result != null && !carResponse.result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.car);
                    detectData.detect = DetectType.car.name();

                    Car car = carResponse.result.get(0);
                    if (car != null) {
                        detectData.name = Validation.isBlank(car.name) ? "" : car.name;
                        detectData.score = car.score;
                    }

                    detectData.car = carResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectCar(detectData, JsonManager.toJson(carResponse));
                    }
                }
            } else if (detectResponse instanceof IngredientResponse) {
                IngredientResponse ingredientResponse = (IngredientResponse) detectResponse;
                if (ingredientResponse.result != null && !ingredientResponse.result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.ingredient);
                    detectData.detect = DetectType.ingredient.name();

                    Ingredient ingredient = ingredientResponse.result.get(0);
                    if (ingredient != null) {
                        detectData.name = Validation.isBlank(ingredient.name) ? "" : ingredient.name;
                        detectData.score = ingredient.score;
                    }

                    detectData.ingredient = ingredientResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectIngredient(detectData, JsonManager.toJson(ingredientResponse));
                    }
                }
            } else if (detectResponse instanceof LandMarkResponse) {
                LandMarkResponse landMarkResponse = (LandMarkResponse) detectResponse;
                // The single landmark result is read directly. A blank landmark string gives an
                // empty name, and its score is copied as is.
                if (landMarkResponse.result != null) {
                    LandMark landMark = landMarkResponse.result;
                    detectData.name = Validation.isBlank(landMark.landmark) ? "" : landMark.landmark;
                    detectData.score = landMark.score;
                    detectData.type = MainApplication.getResString(R.string.landmark);
                    detectData.detect = DetectType.landmark.name();
                    detectData.landmark = landMarkResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectLandMark(detectData, JsonManager.toJson(landMarkResponse));
                    }
                }
            } else if (detectResponse instanceof CurrencyResponse) {
                CurrencyResponse currencyResponse = (CurrencyResponse) detectResponse;
                if (currencyResponse.result != null) {
                    Currency currency = currencyResponse.result;
                    // Each non-blank part gets a trailing space and blank parts drop out. For
                    // example, year "2005", denomination "100" and name "Euro" give "2005 100 Euro
                    // ", trailing space kept; all blank gives "".
                    String year = Validation.isBlank(currency.year) ? "" : currency.year + " ";
                    String currencyName = Validation.isBlank(currency.currencyName) ? "" : currency.currencyName + " ";
                    String currencyDenomination = Validation.isBlank(currency.currencyDenomination) ? "" : currency.currencyDenomination + " ";

                    // The parts join as year, denomination, then name, not in the order they are
                    // read above.
                    detectData.name = year + currencyDenomination + currencyName;
                    detectData.score = currency.score;
                    detectData.type = MainApplication.getResString(R.string.currency);
                    detectData.detect = DetectType.currency.name();
                    detectData.currency = currencyResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectCurrency(detectData, JsonManager.toJson(currencyResponse));
                    }
                }
            } else if (detectResponse instanceof DishResponse) {
                DishResponse dishResponse = (DishResponse) detectResponse;
                if (dishResponse.result != null && !dishResponse.result.isEmpty()) {
                    detectData.type = MainApplication.getResString(R.string.dish);
                    detectData.detect = DetectType.dish.name();

                    Dish dish = dishResponse.result.get(0);
                    if (dish != null) {
                        detectData.name = Validation.isBlank(dish.name) ? "" : dish.name;
                        detectData.score = dish.probability;
                    }

                    detectData.dish = dishResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectDish(detectData, JsonManager.toJson(dishResponse));
                    }
                }
            } else if (detectResponse instanceof QrResponse) {
                QrResponse qrResponse = (QrResponse) detectResponse;
                if (qrResponse.result != null) {
                    detectData.type = MainApplication.getResString(R.string.qr);
                    detectData.detect = DetectType.qr.name();

                    Result result = qrResponse.result;
                    if (result != null) {
                        // The QR name is the decoded text, cut to 16 characters in the same way as
                        // word names.
                        detectData.name = Validation.isBlank(result.getText()) ? "" : result.getText();
                        if(detectData.name.length()>16){
                            detectData.name = detectData.name.substring(0,16);
                        }

                        // A QR decode carries no confidence value here, so a fixed score of 1 is
                        // stored.
                        detectData.score = 1;
                    }

                    detectData.qr = qrResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectQr(detectData, JsonManager.toJson(qrResponse));
                    }
                }
            } else if (detectResponse instanceof NormalResponse) {
                NormalResponse normalResponse = (NormalResponse) detectResponse;
                if (normalResponse.result != null && !normalResponse.result.isEmpty()) {
                    // Normal results take type from the item's root rather than a string resource.
                    // If the first item is null, type, name and score keep their earlier values.
                    detectData.detect = DetectType.normal.name();

                    Normal normal = normalResponse.result.get(0);
                    if (normal != null) {
                        detectData.type = Validation.isBlank(normal.root) ? "" : normal.root;
                        detectData.name = Validation.isBlank(normal.keyword) ? "" : normal.keyword;
                        detectData.score = normal.score;
                    }

                    detectData.normal = normalResponse;
                    if (detectDbManager.isExist(detectData)) {
                        detectDbManager.updateDetect(detectData);
                    } else {
                        detectData.time = new Date();
                        detectDbManager.addDetect(detectData);
                    }
                    if (network) {
                        detectDbManager.updateDetectNormal(detectData, JsonManager.toJson(normalResponse));
                    }
                }
            }
        }

        // The response is returned whether it succeeded or not. base64 may be the string made
        // above, or still blank when the network config was off.
        DetectBase64Response detectBase64Response = new DetectBase64Response();
        detectBase64Response.base64 = base64;
        detectBase64Response.detectResponse = detectResponse;
        return detectBase64Response;
    }

    /**
     * Passes the flag and result to the listener unchanged; isForeground comes from the base
     * class.
     */
    @Override
    protected void onComplete(boolean isForeground, DetectBase64Response result)
    {
        onTaskCompleteListener.onComplete(isForeground, result);
    }
}
