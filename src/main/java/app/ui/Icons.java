/*
 * Maps each drawer icon type to a CommunityMaterial icon by name.
 */
package app.ui;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * Icons of the drawer rows; each type is drawn with the CommunityMaterial icon of the same name.
 */
public class Icons {

    public enum IconType {
        HOME, YOUTUBE_PLAY, APPLE_MOBILEME, FORMAT_LIST_BULLETED, PRESENTATION, MAP_MARKER_RADIUS,
        BOOKMARK_CHECK, ALARM_CHECK, TRANSFER, ACCOUNT, LOGOUT, REPLY_ALL, WEB, INFORMATION_OUTLINE,
        SETTINGS, PLAY, HELP, WALLET, PLUS_BOX;

        public IIcon getIcon() {
            // HOME looks up "cmd_home" and YOUTUBE_PLAY looks up "cmd_youtube_play". A type with
            // no matching constant makes valueOf throw IllegalArgumentException.
            return CommunityMaterial.Icon.valueOf("cmd_" + name().toLowerCase());
        }
    }
}
