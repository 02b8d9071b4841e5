-- Schema and sample data of the dictionary database, run once when the database is created.
CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE terms (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, subcategory TEXT, name TEXT NOT NULL, description TEXT NOT NULL, image_name TEXT);
CREATE TABLE term_sections (term_id INTEGER NOT NULL, position INTEGER NOT NULL, heading TEXT NOT NULL, body TEXT NOT NULL);
CREATE TABLE nutrient_values (term_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT);
CREATE TABLE quiz_questions (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL, question TEXT NOT NULL, answer TEXT NOT NULL);
CREATE TABLE favourites (term_id INTEGER PRIMARY KEY, category_id INTEGER, added_at INTEGER);
CREATE TABLE pending_contributions (id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER, word_name TEXT, description TEXT, from_page TEXT, created_at INTEGER);
INSERT INTO categories VALUES (1, 'Electrical'), (2, 'Mechanical'), (3, 'Physics');
INSERT INTO terms VALUES
 (1, 1, 'Basics', 'Voltage', 'The electric potential difference that drives current through a circuit.', 'voltage'),
 (2, 1, 'Basics', 'Current', 'The rate at which electric charge flows past a point in a circuit.', 'current'),
 (3, 1, 'Basics', 'Resistance', 'The opposition a material offers to the flow of electric current.', 'resistance'),
 (4, 1, 'AC Power', 'Power Factor', 'The ratio of real power to apparent power in an alternating current circuit.', 'power_factor'),
 (5, 2, 'Motion', 'Torque', 'The turning effect of a force about an axis.', 'torque'),
 (6, 2, 'Motion', 'Horsepower', 'A unit of power equal to about 745.7 watts.', 'horsepower'),
 (7, 2, 'Materials', 'Elastic Modulus', 'The ratio of stress to strain in the elastic range of a material.', 'elastic_modulus'),
 (8, 2, 'Materials', 'Bearing', 'A machine part that supports a moving part and reduces friction.', 'bearing'),
 (9, 3, 'Waves', 'Frequency', 'The number of wave cycles that pass a point each second.', 'frequency'),
 (10, 3, 'Waves', 'Wavelength', 'The distance between two successive crests of a wave.', 'wavelength'),
 (11, 3, 'Waves', 'Velocity of Sound', 'The speed at which sound travels through a medium.', 'velocity_of_sound'),
 (12, 3, 'Fluids', 'Pressure', 'The force applied per unit area of a surface.', 'pressure');
INSERT INTO term_sections VALUES
 (1, 0, 'Definition', 'The electric potential difference that drives current through a circuit.'),
 (1, 1, 'Unit', 'Volt (V)'),
 (1, 2, 'Related terms', 'Current_2#@#Resistance_3'),
 (2, 0, 'Definition', 'The rate at which electric charge flows past a point in a circuit.'),
 (2, 1, 'Unit', 'Ampere (A)'),
 (2, 2, 'Related terms', 'Voltage_1#@#Resistance_3'),
 (3, 0, 'Definition', 'The opposition a material offers to the flow of electric current.'),
 (3, 1, 'Unit', 'Ohm'),
 (3, 2, 'Related terms', 'Voltage_1'),
 (4, 0, 'Definition', 'The ratio of real power to apparent power in an alternating current circuit.'),
 (4, 1, 'Formula', 'Real power divided by apparent power'),
 (5, 0, 'Definition', 'The turning effect of a force about an axis.'),
 (5, 1, 'Unit', 'Newton metre (N m)'),
 (5, 2, 'Related terms', 'Horsepower_6'),
 (6, 0, 'Definition', 'A unit of power equal to about 745.7 watts.'),
 (6, 1, 'Related terms', 'Torque_5#@#Power Factor_4'),
 (7, 0, 'Definition', 'The ratio of stress to strain in the elastic range of a material.'),
 (7, 1, 'Unit', 'Pascal (Pa)'),
 (8, 0, 'Definition', 'A machine part that supports a moving part and reduces friction.'),
 (8, 1, 'Types', 'Ball bearing#@#Roller bearing'),
 (9, 0, 'Definition', 'The number of wave cycles that pass a point each second.'),
 (9, 1, 'Unit', 'Hertz (Hz)'),
 (9, 2, 'Related terms', 'Wavelength_10'),
 (10, 0, 'Definition', 'The distance between two successive crests of a wave.'),
 (10, 1, 'Related terms', 'Frequency_9#@#Velocity of Sound_11'),
 (11, 0, 'Definition', 'The speed at which sound travels through a medium.'),
 (11, 1, 'In air', 'About 343 metres per second at 20 degrees Celsius'),
 (12, 0, 'Definition', 'The force applied per unit area of a surface.'),
 (12, 1, 'Unit', 'Pascal (Pa)');
INSERT INTO quiz_questions VALUES
 (1, 1, 'What is the unit of voltage?', 'Volt'),
 (2, 1, 'What is the unit of current?', 'Ampere'),
 (3, 1, 'What opposes the flow of current?', 'Resistance'),
 (4, 2, 'About how many watts make one horsepower?', '745.7'),
 (5, 2, 'What is the turning effect of a force called?', 'Torque');
