/*
 * Tests a doctor's posts screen, reached from a profile, which lists three posts of different
 * kinds. Each kind opens its own screen: a question thread, a text-with-pictures page whose
 * picture opens a preview, and a voice page. Before the app starts, a shadow media player is set
 * up for the voice address with a known duration. The voice is started by a tap, and the test
 * checks that the player left preparation in the started state. The booking link on the posts
 * screen then opens the form for the same doctor.
 */
package com.melnoza.doctors;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.melnoza.R;
import com.melnoza.activity.BigDoctorDetailsActivity;
import com.melnoza.activity.BigDoctorDetailsDoctorSay;
import com.melnoza.activity.BigDoctorQueryPage;
import com.melnoza.activity.DoctorSayImageTetxPage;
import com.melnoza.activity.DoctorSaySpeech;
import com.melnoza.activity.ReservationActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class DoctorSaysTest extends Doctors {

    private static final String VOICE = "http://media.doctor.example/say/2.mp3";

    @Test
    public void aDoctorsPostsOpenAsQuestionPicturesWithPreviewAndAVoiceThatPlays() {
        // A one-element array lets the create listener hand out the shadow of the player the app
        // builds.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Without media info for the address the shadow player cannot prepare it. MediaInfo gives
        // a 60000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOICE), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        BigDoctorDetailsActivity profile = ProfileTest.openProfile("张伟");
        click(profile, R.id.activity_bigdoctor_doctorsays);
        BigDoctorDetailsDoctorSay says = next(BigDoctorDetailsDoctorSay.class);
        ListView posts = (ListView) says.findViewById(R.id.activity_bigdoctordetails_bigsay);
        idleUntil(() -> texts(posts, R.id.activity_bigdoctorsay_title).size() == 3);
        assertEquals(Arrays.asList("手背起红疹很痒", "冬季手部湿疹护理要点", "一分钟讲清楚激素药膏怎么用"),
                texts(posts, R.id.activity_bigdoctorsay_title));
        assertEquals("张伟医生说", text(says, R.id.tv_public_title));

        tapRow(posts, R.id.activity_bigdoctorsay_title, "手背起红疹很痒");
        BigDoctorQueryPage question = next(BigDoctorQueryPage.class);
        ListView thread = (ListView) question.findViewById(R.id.lv_dialogue_listview);
        idleUntil(() -> texts(thread, R.id.tv_dialogue_left_content).contains("像是接触性皮炎，先停用新换的洗衣液，外用弱效激素药膏一周。"));

        tapRow(posts, R.id.activity_bigdoctorsay_title, "冬季手部湿疹护理要点");
        DoctorSayImageTetxPage pictures = next(DoctorSayImageTetxPage.class);
        GridView grid = (GridView) pictures.findViewById(R.id.gv_doctorsay_image);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals("冬天洗手后及时涂抹保湿霜，少用热水和碱性肥皂。", text(pictures, R.id.tv_doctorsay_image_content));
        assertEquals("张伟", text(pictures, R.id.tv_doctorsay_image_name));
        assertEquals(2, grid.getAdapter().getCount());
        // The picture sits two levels down inside the second cell's left layout; a click on it
        // opens the preview popup.
        ViewGroup cell = (ViewGroup) row(grid, 1).findViewById(R.id.layout_list_item_left);
        ((ViewGroup) cell.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("1/1", ((android.widget.TextView) popup().findViewById(R.id.tv_picture_previe)).getText().toString());

        tapRow(posts, R.id.activity_bigdoctorsay_title, "一分钟讲清楚激素药膏怎么用");
        DoctorSaySpeech voice = next(DoctorSaySpeech.class);
        idleUntil(() -> "张伟".equals(text(voice, R.id.tv_doctorsay_speech_name)));
        click(voice, R.id.tv_doctorsay_speech_content);
        assertEquals(DataSource.toDataSource(VOICE), player[0].getDataSource());
        // Once preparation is over, the player must have gone on to start, not just be prepared.
        idleUntil(() -> player[0].getState() != ShadowMediaPlayer.State.PREPARING);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        click(says, R.id.tv_activity_doctor_details_registration);
        // Booking from the posts screen passes the same doctor id, 11, as booking from the
        // profile.
        assertEquals("11", next(ReservationActivity.class).getIntent().getStringExtra("yid"));
    }
}
