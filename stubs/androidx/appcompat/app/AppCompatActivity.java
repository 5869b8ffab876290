// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat), which no reachable
// registry serves: the platform activity through ComponentActivity.
package androidx.appcompat.app;

import androidx.activity.ComponentActivity;

public class AppCompatActivity extends ComponentActivity {
}
