// Stand-in for the app-compat activity under its shortened name: v() wraps the action bar, x() sets a toolbar as it.
package f;

import android.app.ActionBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class g_2 extends AppCompatActivity {

    public Bar v() {
        return new Bar(getSupportActionBar());
    }

    public void x(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar under its shortened member names; does nothing when there is no bar. */
    public static class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        public void o(boolean showHomeAsUp) {
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            }
        }

        public void t(CharSequence title) {
            if (bar != null) {
                bar.setTitle(title);
            }
        }
    }
}
