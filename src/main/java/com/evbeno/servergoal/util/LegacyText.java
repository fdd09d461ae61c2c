package com.evbeno.servergoal.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Mini-formateur legacy pour les textes configurables.
 *
 * <ul>
 *   <li>Préfixe : "!" en couleur d'accent, gras.</li>
 *   <li>Codes couleur &amp;/§ réduits à deux rôles : 0, 7, 8 et f donnent le texte
 *       normal, les autres couleurs marquent un mot-clé ; &amp;r revient au texte normal.</li>
 *   <li>Les autres codes de mise en forme sont retirés.</li>
 *   <li>Les commandes présentes dans le texte deviennent cliquables.</li>
 * </ul>
 */
public final class LegacyText {

    // Couleurs de repli — surchargées par setPalette
    private static TextColor accent = TextColor.m_131266_(0xE03C3C); // "!"
    private static TextColor body = TextColor.m_131266_(0xB266FF);   // texte général
    private static TextColor key = TextColor.m_131270_(ChatFormatting.YELLOW); // mots-clés

    /** Commande détectée dans le texte → cliquable (exécution directe ou suggestion). */
    private static final Pattern COMMAND =
            Pattern.compile("(?<![\\w/])/[a-z][\\w.:-]*(?: [^\\s.,;!?»)][^.,;!?»)]*)*");

    /** Applique le thème (accent, texte, mots-clés). Une valeur vide ou invalide est ignorée. */
    public static void setPalette(String accentColor, String bodyColor, String keyColor) {
        // Each role falls back on its own. An invalid value keeps the current colour, which may
        // come from an earlier call rather than the default.
        accent = colour(accentColor, accent);
        body = colour(bodyColor, body);
        key = colour(keyColor, key);
    }

    private static TextColor colour(String hex, TextColor fallback) {
        if (hex == null || hex.isBlank()) return fallback;
        TextColor c = TextColor.m_131268_(hex.trim());
        return c != null ? c : fallback;
    }

    // Codes couleur rendus en texte normal ; les autres couleurs marquent un mot-clé
    private static final String BODY_CODES = "078f";
    // Ponctuation de fin détachée d'un mot-clé et rendue en couleur normale
    private static final String CLOSING = ".,;:!?)»";

    private LegacyText() {
    }

    /** Construit le message préformaté « ! » avec parsing du contenu. */
    public static MutableComponent info(String text) {
        return Component.m_237119_()
                .m_7220_(Component.m_237113_("!").m_130948_(Style.f_131099_.m_131148_(accent).m_131136_(true)))
                .m_7220_(Component.m_237113_(" ").m_130948_(Style.f_131099_.m_131136_(false)))
                .m_7220_(parse(text));
    }

    /** Convertit les codes legacy en composant, sans préfixe. */
    public static MutableComponent parse(String text) {
        MutableComponent root = Component.m_237119_();
        if (text == null || text.isEmpty()) {
            return root;
        }
        boolean isKey = false; // vrai quand le texte courant est un mot-clé
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A lone trailing & or §, or one followed by a non-code character, is kept as literal
            // text.
            if ((c == '§' || c == '&') && i + 1 < text.length()) {
                ChatFormatting fmt = ChatFormatting.m_126645_(Character.toLowerCase(text.charAt(i + 1)));
                if (fmt != null) {
                    // Formatting codes such as bold skip their character without changing the
                    // role.
                    if (fmt.m_126664_() || fmt == ChatFormatting.RESET) {
                        // Un vrai code couleur ne bascule que s'il change de famille :
                        // &6&l&6XP doit garder le mot en mot-clé
                        boolean next = fmt.m_126664_() && BODY_CODES.indexOf(fmt.m_178510_()) < 0;
                        // Only a change of role flushes, so "&6&l&6XP" stays one key segment.
                        // RESET always leads back to normal text.
                        if (next != isKey) {
                            flush(root, sb, isKey);
                            isKey = next;
                        }
                    }
                    i++; // codes de mise en forme ignorés
                    continue;
                }
            }
            sb.append(c);
        }
        flush(root, sb, isKey);
        return root;
    }

    /** Retire tous les codes legacy (pour les sorties non Minecraft, ex. Discord). */
    public static String strip(String text) {
        return text == null ? "" : text.replaceAll("[&§][0-9a-fk-orA-FK-OR]", "");
    }

    /**
     * Ajoute un segment : dans un mot-clé, la ponctuation de fin reprend la couleur
     * normale ; dans le texte général, tout prend la couleur normale. Les commandes
     * présentes dans le texte deviennent cliquables.
     */
    private static void flush(MutableComponent root, StringBuilder sb, boolean isKey) {
        if (sb.length() == 0) {
            return;
        }
        String segment = sb.toString();
        // The buffer is cleared here, so the caller can keep appending to the same builder.
        sb.setLength(0);

        // A command starts with "/" that does not follow a word character or another slash. Its
        // arguments run until the first of . , ; ! ? » ), so "use /home set, then" yields "/home
        // set".
        Matcher m = COMMAND.matcher(segment);
        int from = 0;
        while (m.find()) {
            segment(root, segment.substring(from, m.start()), isKey);
            String command = m.group().stripTrailing(); // retire les espaces de fin
            // Avec des <placeholders>, un sélecteur @ ou une alternative <a|b> : préparer
            // dans le chat (suggestion) plutôt que d'envoyer telle quelle
            boolean suggest = command.contains("<") || command.contains("@") || command.contains("|");
            String hover = suggest ? "Cliquer pour préparer la commande" : "Cliquer pour exécuter " + command;
            root.m_7220_(Component.m_237113_(command).m_130948_(Style.f_131099_
                    .m_131148_(key)
                    .m_131142_(new ClickEvent(
                            suggest ? ClickEvent.Action.SUGGEST_COMMAND : ClickEvent.Action.RUN_COMMAND,
                            command))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                            Component.m_237113_(hover).m_130948_(Style.f_131099_.m_131148_(body))))));
            // On repart juste après la commande (espaces de fin non compris)
            from = m.start() + command.length();
        }
        // This remainder also picks up the spaces stripped from the end of the last command.
        segment(root, segment.substring(from), isKey);
    }

    /** Écrit un bout simple : contexte clé → ponctuation et espaces de fin en couleur normale. */
    private static void segment(MutableComponent root, String s, boolean isKey) {
        if (s.isEmpty()) {
            return;
        }
        int cut = s.length();
        if (isKey) {
            // In a key, trailing punctuation and spaces go back to the normal colour. "XP!" gives
            // "XP" as key and "!" as normal text. A segment made only of punctuation is written
            // entirely in the normal colour.
            while (cut > 0 && (CLOSING.indexOf(s.charAt(cut - 1)) >= 0
                    || s.charAt(cut - 1) == ' ')) {
                cut--;
            }
        }
        if (cut > 0) {
            root.m_7220_(Component.m_237113_(s.substring(0, cut))
                    .m_130948_(Style.f_131099_.m_131148_(isKey ? key : body)));
        }
        if (cut < s.length()) {
            root.m_7220_(Component.m_237113_(s.substring(cut))
                    .m_130948_(Style.f_131099_.m_131148_(body)));
        }
    }
}
