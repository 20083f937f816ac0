/*
 * Tests the survey intimation screen. A chain of spinners picks a year, up to six area levels, a
 * season, a scheme and a crop, and each level's list loads from the stub services once the level
 * above is chosen. Every choice goes through choose, which settles so the next list is in place
 * before it is read. fill and fillHaryana give full paths through a six-level state and a
 * four-level one. Submit opens SurveyIntimationForm with the collected fields, and that form's
 * submit sends them to the services, whose forms list the test reads.
 */
package com.vallevan.vishal.weathersecure;

import static com.vallevan.vishal.weathersecure.Harness.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    /**
     * Kept from Harness.services() so a test can read what was submitted to it.
     */
    ServiceStub services;
    SurveyIntimation survey;

    @Before
    public void start() throws Exception {
        services = Harness.services();
        // Started directly, with no splash screen or dashboard first.
        survey = Robolectric.buildActivity(SurveyIntimation.class).setup().get();
    }

    private Spinner spinner(int id) {
        return (Spinner) survey.findViewById(id);
    }

    /**
     * Position 0 of each spinner is its select prompt, so position 1 is the first real item.
     */
    private void choose(int id, int position) {
        spinner(id).setSelection(position);
        settle();
    }

    /**
     * Every item, prompt included, each followed by a semicolon.
     */
    private String items(int id) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner(id).getCount(); i++) {
            items.append(spinner(id).getItemAtPosition(i)).append(';');
        }
        return items.toString();
    }

    /** Year 2018, Punjab, Bathinda, Rampura, Phul, Bhai Rupa, Bhai Rupa Kalan; Kharif, PMFBY, Paddy. */
    private void fill() {
        choose(R.id.year_spinner, 1);
        choose(R.id.state_spinner, 1);
        choose(R.id.district_spinner, 1);
        choose(R.id.blobk_spinner, 1);
        choose(R.id.np_spinner, 1);
        choose(R.id.gp_spinner, 1);
        choose(R.id.village_spinner, 1);
        chooseSeasonSchemeCrop();
    }

    /** Kharif, PMFBY, Paddy. */
    private void chooseSeasonSchemeCrop() {
        // Season position 2 is Kharif, scheme position 1 is PMFBY, and crop position 2 is Paddy.
        choose(R.id.season_spinner, 2);
        choose(R.id.scheme_spinner, 1);
        choose(R.id.crop_spinner, 2);
    }

    private void submit(String toast) {
        Harness.click(survey.findViewById(R.id.submit_btn));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateHierarchyLevelsLoadInTurnAndSubmitOpensTheForm() {
        choose(R.id.year_spinner, 1);
        assertEquals("select state;Punjab;Haryana;", items(R.id.state_spinner));
        choose(R.id.state_spinner, 1);
        // Choosing Punjab relabels the level fields and marks them required with *.
        assertEquals("Block *", ((TextView) survey.findViewById(R.id.block_text)).getText().toString());
        assertEquals("Village *", ((TextView) survey.findViewById(R.id.village_text)).getText().toString());
        assertEquals(View.VISIBLE, survey.findViewById(R.id.village_layout).getVisibility());
        assertEquals("select district;Bathinda;Mansa;", items(R.id.district_spinner));
        choose(R.id.district_spinner, 1);
        assertEquals("select Block;Rampura;Talwandi Sabo;", items(R.id.blobk_spinner));
        choose(R.id.blobk_spinner, 1);
        assertEquals("select Tehsil;Phul;", items(R.id.np_spinner));
        choose(R.id.np_spinner, 1);
        assertEquals("select Gram Panchayat;Bhai Rupa;Dhapali;", items(R.id.gp_spinner));
        choose(R.id.gp_spinner, 1);
        assertEquals("select Village;Bhai Rupa Kalan;Bhai Rupa Khurd;", items(R.id.village_spinner));
        choose(R.id.village_spinner, 1);
        chooseSeasonSchemeCrop();

        String shown = submittedForm();
        // Each level's id is its parent's id with one more digit: Punjab 3, Bathinda 31, and so on
        // down to 311111 at level six.
        assertTrue(shown, shown.startsWith("year: 2018\nlevel_name1: Punjab\nlevel_id1: 3\nlevel_name2: Bathinda\nlevel_id2: 31\n"));
        assertTrue(shown, shown.endsWith("level_name6: Bhai Rupa Kalan\nlevel_id6: 311111\nscheme: PMFBY\nscheme_id: 1\n"
                + "season: Kharif\nseason_id: 3\ncrop: Paddy\ncrop_id: 8"));
    }

    /** Haryana, Sirsa, Rania, Keharwala; Kharif, PMFBY, Paddy: a state of four levels, with no GP. */
    private void fillHaryana() {
        choose(R.id.state_spinner, 2);
        choose(R.id.district_spinner, 1);
        choose(R.id.blobk_spinner, 1);
        choose(R.id.np_spinner, 1);
        chooseSeasonSchemeCrop();
    }

    private String submittedForm() {
        Harness.click(survey.findViewById(R.id.submit_btn));
        return ((TextView) Harness.next(survey, SurveyIntimationForm.class).findViewById(R.id.form_details)).getText().toString();
    }

    @Test
    public void aStateWithFewerLevelsSubmitsWithoutTheLevelsItLacks() {
        choose(R.id.year_spinner, 1);
        fillHaryana();
        // Haryana has no GP level, so that row is hidden, and level 5 goes out empty.
        assertEquals(View.GONE, survey.findViewById(R.id.gp_layout).getVisibility());
        String shown = submittedForm();
        assertTrue(shown, shown.contains("level_name3: Rania\nlevel_id3: 411\nlevel_name4: Keharwala\nlevel_id4: 4111\nlevel_name5: \n"));
    }

    @Test
    public void anotherStateKeepsNoLevelOrChoiceOfTheStateBefore() {
        fill();
        choose(R.id.state_spinner, 2);
        // Switching state leaves the lower spinners with only their prompts, relabelled for the
        // new state: the block spinner now prompts select Tehsil.
        assertEquals("select Tehsil;", items(R.id.blobk_spinner));
        assertEquals("select Village;", items(R.id.np_spinner));
        fillHaryana();
        String shown = submittedForm();
        // Levels 5 and 6 go out empty rather than keeping Punjab's earlier choices.
        assertTrue(shown, shown.contains("level_name4: Keharwala\nlevel_id4: 4111\nlevel_name5: \nlevel_id5: \nlevel_name6: \n"));
    }

    @Test
    public void formSubmitsTheChoicesToTheServiceWhichKeepsThem() {
        fill();
        Harness.click(survey.findViewById(R.id.submit_btn));
        SurveyIntimationForm form = Harness.next(survey, SurveyIntimationForm.class);
        // Counted before submitting, so the test only needs one more entry than before.
        int before = services.forms.size();
        Harness.click(form.findViewById(R.id.form_submit));
        settle();
        assertEquals("Successfully submitted intimation", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(before + 1, services.forms.size());
        Map<String, String> kept = services.forms.get(before);
        assertEquals("Punjab", kept.get("level_name1"));
        assertEquals("31111", kept.get("level_id5"));
        assertEquals("Paddy", kept.get("crop"));
        // There are 19 fields: the year, six level name and id pairs, and a name and id each for
        // scheme, season and crop, so 1 + 12 + 6.
        assertEquals(19, kept.size());
    }

    @Test
    public void submitRefusesEachMissingChoiceInTurn() {
        submit("Please select year");
        choose(R.id.year_spinner, 1);
        submit("Please select state");
        choose(R.id.state_spinner, 1);
        submit("Please select season");
        choose(R.id.season_spinner, 1);
        submit("Please select scheme");
        choose(R.id.scheme_spinner, 2);
        submit("Please select district");
        choose(R.id.district_spinner, 1);
        submit("Please select block");
        choose(R.id.blobk_spinner, 1);
        submit("Please select NP");
        choose(R.id.np_spinner, 1);
        submit("Please select GP");
        choose(R.id.gp_spinner, 1);
        submit("Please select Crop");
        // The last activity asked for is still the permission request made on start, not the form.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(survey).getNextStartedActivity().getAction());
    }
}
