package com.belmevik.library.userlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.StubServer;

/** The city from the device's location, on the way from sign-up to the dashboard. */
@RunWith(AppTestRunner.class)
@Config(shadows = GeoLocationJobsTest.DeviceGeocoder.class)
public class GeoLocationJobsTest {

    @Before
    public void signedUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // a registered user whose sign-up stands at the city step, where the start takes him
        AppFlow.registeredUser();
        AppPreferenceManager.getManager().putInt("signUpStatus", 5);
    }

    @Test
    public void cityFromLastLocation() {
        locationOn(RuntimeEnvironment.getApplication()).simulateLocation(location());
        GeoLocationActivity geo = cityScreen();
        AppFlow.keepWork(UserProfileJobService.class);
        AppFlow.tap(geo.findViewById(R.id.llSelectLocation));
        assertCityTakenTo(geo);
    }

    @Test
    public void deviceWithoutGeocoderAsksTheNetworkLookup() {
        DeviceGeocoder.district = null;
        locationOn(RuntimeEnvironment.getApplication()).simulateLocation(location());
        GeoLocationActivity geo = cityScreen();
        AppFlow.tap(geo.findViewById(R.id.llSelectLocation));
        AppFlow.idle(1500);
        assertEquals(1, StubServer.get().backend().served("GET /maps/api/geocode/json"));
        // the lookup's city (the stand-in's nearest to the fix) is stored and shown
        assertEquals("Pune", AppPreferenceManager.getManager().getString("userLocation"));
        assertEquals("Pune", ((TextView) geo.findViewById(R.id.tvCity)).getText().toString());
        assertTrue(geo.isFinishing());
    }

    private GeoLocationActivity cityScreen() {
        AppFlow.start();
        AppFlow.runScheduledJobs(); // the key exchange, whose keys encrypt the profile update
        GeoLocationActivity geo = AppFlow.followTo(GeoLocationActivity.class);
        locationOn(geo);
        return geo;
    }

    /** GPS and network on, as the given context's LocationManager sees it (the host keeps one for each context). */
    private static ShadowLocationManager locationOn(Context context) {
        ShadowLocationManager manager = shadowOf(context.getSystemService(LocationManager.class));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    private void assertCityTakenTo(GeoLocationActivity geo) {
        assertEquals("Nagpur", AppPreferenceManager.getManager().getString("userLocation"));
        assertEquals("Nagpur", AndroidUtils.getUser(geo).getCity());
        assertEquals("Nagpur", ((TextView) geo.findViewById(R.id.tvCity)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList(BelmevikDashboard.class.getName(), TutorialActivity.class.getName())),
                new HashSet<>(Arrays.asList(AppFlow.nextStarted().getComponent().getClassName(),
                        AppFlow.nextStarted().getComponent().getClassName())));
        assertTrue(geo.isFinishing());
        assertTrue("the profile update was not enqueued", AppFlow.runStartedServices(UserProfileJobService.class));
        String profile = StubServer.get().backend().profile("1001");
        assertTrue(profile, profile.contains("\"city\":\"Nagpur\""));
    }

    private static Location location() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.15);
        fix.setLongitude(79.09);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The device's geocoder: it knows the district of every place (or, without a district, none). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static String district = "Nagpur";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (district == null) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setSubAdminArea(district);
            return Collections.singletonList(address);
        }
    }
}
