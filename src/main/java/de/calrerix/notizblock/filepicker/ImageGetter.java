/*
 * Supplies icons for img tags when Android's Html parser renders text, so strings can embed
 * toolbar symbols by key. getDrawable maps each known source key to a drawable resource, then sets
 * pixel bounds chosen by two screen-size resource booleans. Unknown keys give null.
 */
package de.calrerix.notizblock.filepicker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import de.calrerix.notizblock.R;

    public class ImageGetter implements Html.ImageGetter {
        private Context ctx;

        public ImageGetter(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * Called with the src attribute of an img tag as source.
         */
        @Override
        public Drawable getDrawable(String source) {

            int id = 0;

            // Keys match exactly and case-sensitively; "move" and "verschieben" share one icon.
            switch (source) {
                case "+":
                    id = R.drawable.add;
                    break;
                case "settings":
                    id = R.drawable.technical_wrenchwhite;
                    break;
                case "runter":
                    id = R.drawable.untenw;
                    break;
                case "hoch":
                    id = R.drawable.obenw;
                    break;
                case "links":
                    id = R.drawable.linksw;
                    break;
                case "rechts":
                    id = R.drawable.rechtsw;
                    break;
                case "trash":
                    id = R.drawable.trash_can;
                    break;
                case "copytext":
                    id = R.drawable.copy;
                    break;
                case "share":
                    id = R.drawable.subnet;
                    break;
                case "move":
                case "verschieben":
                    id = R.drawable.move;
                    break;
                case "stop":
                    id = R.drawable.stopw;
                    break;
                case "textedit":
                    id = R.drawable.list_pencil_menu;
                    break;
                case "done":
                    id = R.drawable.checkmarkwhite;
                    break;
                case "infos":
                    id = R.drawable.info;
                    break;
                case "pencilplus":
                    id = R.drawable.pencil_addw;
                    break;
                case "glocke":
                    id = R.drawable.alarmwhite;
                    break;
                case "kalender":
                    id = R.drawable.calendar_add;
                    break;
                case "wolke":
                    id = R.drawable.cloud_refreshwhite;
                    break;
                case "wolkeg":
                    id = R.drawable.cloud_refresh2white;
                    break;
                case "wichtig":
                    id = R.drawable.wichtigweissmenu;
                    break;
                case "sort":
                    id = R.drawable.sort;
                    break;
                case "mikrofon":
                    id = R.drawable.radio_microphonewhite;
                    break;
                default:
                    return null;
            }

            Drawable d = ctx.getResources().getDrawable(id);
            // Html lays images out by their bounds, so they must be set here or the icon has no
            // size. isTabletSmall is checked first, so when both flags are true the icon is 24 by
            // 24.
            if (ctx.getResources().getBoolean(R.bool.isTabletSmall)) {
                d.setBounds(0, 0, 24, 24);
            } else {
                if (ctx.getResources().getBoolean(R.bool.isTabletBig)) {
                    d.setBounds(0, 0, 20, 20);
                } else {
                    // With neither flag set the icon gets 64 by 64 pixels, larger than either
                    // tablet size.
                    d.setBounds(0, 0, 64, 64);
                }
            }

            return d;
        }
    }
