/*
 * Seeds three preference files with defaults on launch and opens playback for the tapped numbered
 * button. onCreate writes a text size of 42 to "size", black font and grey background colors to
 * "colors", and "rep" = 2 to "media", each only when its value is not yet set. click maps the
 * tapped view's id (c1 to c17) to the string "1" to "17" and passes it to playback as the "crsng"
 * extra.
 */
package sollero.chalisa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Home extends AppCompatActivity {
    /**
     * Default text size, written to the "size" preferences only on the first run.
     */
    float tsize=42;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Store default settings on first launch
        SharedPreferences stored=getSharedPreferences("size",Context.MODE_PRIVATE);

        // getFloat returns its default 0 when the key is missing, so 0 means "unset"; a size
        // actually stored as 0 would also be replaced by 42.
        if(stored.getFloat("textsize",0)==0){
            SharedPreferences.Editor editor=stored.edit();
            editor.putFloat("textsize",tsize);
            editor.commit();
        }
        SharedPreferences storedclr=getSharedPreferences("colors",Context.MODE_PRIVATE);
        // Only fontColor is tested: the colors are unset when no fontColor has been saved.
        if(!storedclr.contains("fontColor")){
            SharedPreferences.Editor editor=storedclr.edit();
            editor.putInt("fontColor", Color.parseColor("#000000"));
            editor.commit();
            // The same editor is reused, so this second commit is what persists backColor
            // alongside the fontColor written above.
            editor.putInt("backColor",Color.parseColor("#d7dada"));
            editor.commit();
        }
        SharedPreferences storedmedia=getSharedPreferences("media",Context.MODE_PRIVATE);
        // The -1 default marks a missing key, so "rep" is seeded with 2 only once; any stored
        // value, including 0, is left alone.
        if(storedmedia.getInt("rep",-1)==-1){
            SharedPreferences.Editor editor=storedmedia.edit();
            editor.putInt("rep",2);
            editor.commit();
        }
    }

    /**
     * Chooses which number to send from the id of the view that was clicked; for example, the c12
     * view gives "crsng" = "12".
     */
    public void click(View view) {
        Intent i = new Intent(getApplicationContext(), playback.class);
        int x = view.getId();
        System.out.println("a btn clicked");
        switch (x) {
            case R.id.c1:
                i.putExtra("crsng", "1");
                break;

            case R.id.c2:
                i.putExtra("crsng", "2");
                break;

            case R.id.c3:
                i.putExtra("crsng", "3");
                break;

            case R.id.c4:
                i.putExtra("crsng", "4");
                break;

            case R.id.c5:
                i.putExtra("crsng", "5");
                break;

            case R.id.c6:
                i.putExtra("crsng", "6");
                break;

            case R.id.c7:
                i.putExtra("crsng", "7");
                break;

            case R.id.c8:
                i.putExtra("crsng", "8");
                break;

            case R.id.c9:
                i.putExtra("crsng", "9");
                break;

            case R.id.c10:
                i.putExtra("crsng", "10");
                break;
            case R.id.c11:
                i.putExtra("crsng", "11");
                break;

            case R.id.c12:
                i.putExtra("crsng", "12");
                break;

            case R.id.c13:
                i.putExtra("crsng", "13");
                break;

            case R.id.c14:
                i.putExtra("crsng", "14");
                break;

            case R.id.c15:
                i.putExtra("crsng", "15");
                break;

            case R.id.c16:
                i.putExtra("crsng", "16");
                break;

            case R.id.c17:
                i.putExtra("crsng", "17");
                break;


        }
        // The switch has no default, so an id matching no case still starts playback, just without
        // a "crsng" extra.
        startActivity(i);

    }
}
