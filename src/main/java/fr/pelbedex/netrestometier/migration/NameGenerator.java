package fr.pelbedex.netrestometier.migration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Makes up names from a list of syllables, one per line (blank lines and lines starting with #
 * are ignored), e.g. the asset syllable_list_fantasy.txt.
 */
public class NameGenerator {

    private final List<String> syllables = new ArrayList<>();
    private final Random random = new Random();

    public NameGenerator(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    syllables.add(line.toLowerCase());
                }
            }
        } finally {
            reader.close();
        }
        if (syllables.isEmpty()) {
            throw new IOException("no syllable in list");
        }
    }

    /**
     * A name of the given number of random syllables, capitalized.
     */
    public String compose(int syllableCount) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < syllableCount; i++) {
            sb.append(syllables.get(random.nextInt(syllables.size())));
        }
        if (sb.length() > 0) {
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        }
        return sb.toString();
    }
}
