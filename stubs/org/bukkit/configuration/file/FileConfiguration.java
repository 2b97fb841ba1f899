/* Stand-in for the Bukkit server API: a plugin's config.yml, dotted paths being nested YAML sections */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	/*
	 * The file, its values and the defaults, by dotted path
	 */
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/*
	 * Reads the file when it exists
	 */
	public FileConfiguration(File file) {

		this.file = file;

		if (file.exists()) {

			try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {

				if (new Yaml().load(reader) instanceof Map<?, ?> root) {

					read("", root);

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}

	/*
	 * Puts the values of a YAML section under their dotted paths
	 */
	private void read(String path, Map<?, ?> section) {

		section.forEach((key, value) -> {

			if (value instanceof Map<?, ?> inner) {

				read(path + key + ".", inner);

			} else {

				values.put(path + key, value);

			}

		});

	}

	/*
	 * The value of the file, else the default
	 */
	private Object get(String path) {

		return values.containsKey(path) ? values.get(path) : defaults.get(path);

	}

	/*
	 * Sets the value used where the file has none
	 */
	public void addDefault(String path, Object value) {

		defaults.put(path, value);

	}

	/*
	 * How the file is saved
	 */
	public FileConfigurationOptions options() {

		return options;

	}

	/*
	 * A value as a boolean, a whole number or a string; false, 0 or null where there is none
	 */
	public boolean getBoolean(String path) {

		return get(path) instanceof Boolean value && value;

	}

	public int getInt(String path) {

		return get(path) instanceof Number value ? value.intValue() : 0;

	}

	public String getString(String path) {

		Object value = get(path);
		return value == null ? null : value.toString();

	}

	/*
	 * Writes the values, and with copyDefaults the defaults too, as nested YAML
	 */
	@SuppressWarnings("unchecked")
	public void save() {

		Map<String, Object> all = new LinkedHashMap<>(options.copyDefaults ? defaults : Map.of());
		all.putAll(values);

		Map<String, Object> root = new LinkedHashMap<>();

		all.forEach((path, value) -> {

			Map<String, Object> section = root;
			String[] keys = path.split("\\.");

			for (int i = 0; i < keys.length - 1; i++) {

				section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());

			}

			section.put(keys[keys.length - 1], value);

		});

		DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();

		try (Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {

			new Yaml(dumperOptions).dump(root, writer);

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

}
