-- The database the app ships (assets/data/db/caloricontrol_current.db), built by
-- `sqlite3 target/assets/data/db/caloricontrol_current.db < src/main/sql/caloricontrol_current.sql`.
--
-- Schema: one table per entity handed to getDao in db/DatabaseHelper, each statement in the form
-- ORMLite 4.48 (SqliteAndroidDatabaseType) builds for it: java.util.Date as VARCHAR
-- ('yyyy-MM-dd HH:mm:ss.SSSSSS'), boolean as SMALLINT, foreign columns typed as the target's id
-- (VARCHAR for `day`, whose id is its date). DatabaseHelper.onCreate creates nothing, so every
-- table must be here, badge tables included.
--
-- Seed rows: the catalogue the screens read (meal types and categories, meals and ingredients,
-- exercise categories, exercises and levels, exercise types) and the three reminders. Every other
-- table starts empty. Language columns: the unsuffixed one is Polish, then _en, _de, _it, _es.
-- imagePath values are relative to assets/ (the app loads "assets://" + path).
--
-- user_version 4: on its first open CurrentDbHelper (DB_VERSION 5) upgrades 4 -> 5, which is when
-- a legacy caloricontrol_v3.db is carried over.

-- ---------------------------------------------------------------------------------------------
-- Diary
-- ---------------------------------------------------------------------------------------------
CREATE TABLE `day` (`date` VARCHAR , PRIMARY KEY (`date`) );
CREATE TABLE `waterconsumption` (`glasses` INTEGER , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `mealconsumption` (`mealName` VARCHAR NOT NULL , `kCal` FLOAT NOT NULL , `description` VARCHAR , `meal_type_id` INTEGER NOT NULL , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `exerciseactivity` (`weight` FLOAT , `duration` BIGINT , `exercise_id` INTEGER NOT NULL , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `weightmeasurement` (`value` FLOAT , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `hipsmeasurement` (`value` FLOAT , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `waistmeasurement` (`value` FLOAT , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `heightmeasurement` (`value` FLOAT , `day_id` VARCHAR , `date_of_creation` VARCHAR , `date_of_execution` VARCHAR , `done` SMALLINT , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );

-- ---------------------------------------------------------------------------------------------
-- Catalogue
-- ---------------------------------------------------------------------------------------------
CREATE TABLE `simplemeal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `category_id` INTEGER NOT NULL , `title` VARCHAR NOT NULL , `title_en` VARCHAR NOT NULL , `title_de` VARCHAR NOT NULL , `title_it` VARCHAR NOT NULL , `title_es` VARCHAR NOT NULL , `kcal` INTEGER , `recipe` VARCHAR , `recipe_en` VARCHAR , `recipe_de` VARCHAR , `recipe_it` VARCHAR , `recipe_es` VARCHAR );
CREATE TABLE `mealingredient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `meal_id` INTEGER NOT NULL , `ingredient` VARCHAR NOT NULL , `ingredient_en` VARCHAR NOT NULL , `ingredient_de` VARCHAR NOT NULL , `ingredient_it` VARCHAR NOT NULL , `ingredient_es` VARCHAR NOT NULL , `quantity` VARCHAR , `quantity_en` VARCHAR , `quantity_de` VARCHAR , `quantity_it` VARCHAR , `quantity_es` VARCHAR );
CREATE TABLE `mealcategory` (`meal_id` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `exercisecategory` (`title` VARCHAR , `title_en` VARCHAR , `title_de` VARCHAR , `title_it` VARCHAR , `title_es` VARCHAR , `imagePath` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,  UNIQUE (`title`),  UNIQUE (`title_en`),  UNIQUE (`title_de`),  UNIQUE (`title_it`),  UNIQUE (`title_es`));
CREATE TABLE `exercise` (`imagePath` VARCHAR , `category_id` INTEGER , `name` VARCHAR NOT NULL , `name_en` VARCHAR NOT NULL , `name_de` VARCHAR NOT NULL , `name_it` VARCHAR NOT NULL , `name_es` VARCHAR NOT NULL , `description` VARCHAR , `description_en` VARCHAR , `description_de` VARCHAR , `description_it` VARCHAR , `description_es` VARCHAR , `repetition` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
-- ExerciseLevel names its foreign column to the exercise `category_id` (EXERCISE_COLUMN_NAME).
CREATE TABLE `exerciselevel` (`category_id` INTEGER NOT NULL , `name` VARCHAR NOT NULL , `name_en` VARCHAR NOT NULL , `name_de` VARCHAR NOT NULL , `name_it` VARCHAR NOT NULL , `name_es` VARCHAR NOT NULL , `type` INTEGER , `noOfSets` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `exercisetype` (`kCalForKgBurnedPerMinute` DOUBLE PRECISION , `imagePath` VARCHAR , `name` VARCHAR NOT NULL , `name_de` VARCHAR NOT NULL , `name_en` VARCHAR NOT NULL , `name_es` VARCHAR NOT NULL , `name_it` VARCHAR NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,  UNIQUE (`name`),  UNIQUE (`name_de`),  UNIQUE (`name_en`),  UNIQUE (`name_es`),  UNIQUE (`name_it`));
CREATE TABLE `mealtype` (`imagePath` VARCHAR , `position` INTEGER NOT NULL , `name` VARCHAR NOT NULL , `name_de` VARCHAR NOT NULL , `name_en` VARCHAR NOT NULL , `name_es` VARCHAR NOT NULL , `name_it` VARCHAR NOT NULL , `id` INTEGER PRIMARY KEY AUTOINCREMENT ,  UNIQUE (`position`),  UNIQUE (`name`),  UNIQUE (`name_de`),  UNIQUE (`name_en`),  UNIQUE (`name_es`),  UNIQUE (`name_it`));

-- ---------------------------------------------------------------------------------------------
-- Reminders
-- ---------------------------------------------------------------------------------------------
CREATE TABLE `activitytimereminder` (`hour` INTEGER , `minute` INTEGER , `title_de` VARCHAR , `title_en` VARCHAR , `title_es` VARCHAR , `title_it` VARCHAR , `title` VARCHAR , `description` VARCHAR , `description_de` VARCHAR , `description_en` VARCHAR , `description_es` VARCHAR , `description_it` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );

-- ---------------------------------------------------------------------------------------------
-- Badges (model/diary/badge/**): weekly and daily ones hang on a day, the one-time ones on the day
-- of grant, the exercise ones on an exerciseactivity, Kg5WeightLoss on a weightmeasurement.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE `easyworker` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `mediumworker` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `hardworker` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fatloser` (`minKCal` FLOAT , `exercise_activity_id` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fatburner` (`minKCal` FLOAT , `exercise_activity_id` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fatkiller` (`minKCal` FLOAT , `exercise_activity_id` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `earlyexercise` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `lateexercise` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fitgirl` (`minDuration` INTEGER , `day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `sportgirl` (`minDuration` INTEGER , `day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `roznorodnosc` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `perfectdiet` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `perfectbmi` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `foodcontrol` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fullh2o` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `halfh2o` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `kg1onetimeweightloss` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `photoshooter` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `fitlifestyle` (`day_id` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT );
CREATE TABLE `kg5weightloss` (`weight_measurement_id` INTEGER , `id` INTEGER PRIMARY KEY AUTOINCREMENT );

BEGIN TRANSACTION;

-- ---------------------------------------------------------------------------------------------
-- Meal types: position 1 breakfast, 2 second breakfast, 3 dinner, 4 fruit, 5 supper (the tile
-- icons in MealConsumptionView follow that order). Ids equal the positions.
-- ---------------------------------------------------------------------------------------------
INSERT INTO `mealtype` (`id`, `position`, `imagePath`, `name`, `name_en`, `name_de`, `name_it`, `name_es`) VALUES
 (1, 1, 'images/meals/breakfast.png',        'Śniadanie',        'Breakfast',        'Frühstück',         'Colazione',         'Desayuno'),
 (2, 2, 'images/meals/second_breakfast.png', 'Drugie śniadanie', 'Second breakfast', 'Zweites Frühstück', 'Seconda colazione', 'Segundo desayuno'),
 (3, 3, 'images/meals/dinner.png',           'Obiad',            'Dinner',           'Mittagessen',       'Pranzo',            'Comida'),
 (4, 4, 'images/meals/fruit.png',            'Owoce',            'Fruit',            'Obst',              'Frutta',            'Fruta'),
 (5, 5, 'images/meals/supper.png',           'Kolacja',          'Supper',           'Abendessen',        'Cena',              'Cena');

-- One meal category per meal type (`meal_id` is the meal type's id).
INSERT INTO `mealcategory` (`id`, `meal_id`) VALUES
 (1, 1),
 (2, 2),
 (3, 3),
 (4, 4),
 (5, 5);

-- ---------------------------------------------------------------------------------------------
-- Meals: two per category; the first of each has a recipe (MealCategoryActivity shows the recipe
-- only when the Polish one is set, so meals without a recipe leave all five columns NULL).
-- ---------------------------------------------------------------------------------------------
INSERT INTO `simplemeal` (`id`, `category_id`, `kcal`, `title`, `title_en`, `title_de`, `title_it`, `title_es`, `recipe`, `recipe_en`, `recipe_de`, `recipe_it`, `recipe_es`) VALUES
 (1, 1, 320, 'Owsianka z jabłkiem', 'Porridge with apple', 'Haferbrei mit Apfel', 'Porridge con mela', 'Gachas de avena con manzana',
  'Zagotuj płatki owsiane w mleku, dodaj starte jabłko i cynamon.',
  'Boil the oats in milk, add the grated apple and cinnamon.',
  'Haferflocken in Milch kochen, den geriebenen Apfel und Zimt dazugeben.',
  'Cuoci i fiocchi d''avena nel latte, aggiungi la mela grattugiata e la cannella.',
  'Hierve la avena en leche, añade la manzana rallada y la canela.'),
 (2, 1, 280, 'Jajecznica ze szczypiorkiem', 'Scrambled eggs with chives', 'Rührei mit Schnittlauch', 'Uova strapazzate con erba cipollina', 'Huevos revueltos con cebollino',
  NULL, NULL, NULL, NULL, NULL),
 (3, 2, 210, 'Jogurt naturalny z orzechami', 'Natural yoghurt with nuts', 'Naturjoghurt mit Nüssen', 'Yogurt naturale con noci', 'Yogur natural con nueces',
  'Wymieszaj jogurt z posiekanymi orzechami.',
  'Mix the yoghurt with the chopped nuts.',
  'Den Joghurt mit den gehackten Nüssen verrühren.',
  'Mescola lo yogurt con le noci tritate.',
  'Mezcla el yogur con las nueces picadas.'),
 (4, 2, 190, 'Kanapka z twarożkiem', 'Cottage cheese sandwich', 'Brot mit Hüttenkäse', 'Panino con fiocchi di latte', 'Sándwich de requesón',
  NULL, NULL, NULL, NULL, NULL),
 (5, 3, 450, 'Pierś z kurczaka z warzywami', 'Chicken breast with vegetables', 'Hähnchenbrust mit Gemüse', 'Petto di pollo con verdure', 'Pechuga de pollo con verduras',
  'Upiecz pierś z kurczaka i podaj z warzywami gotowanymi na parze oraz ryżem.',
  'Bake the chicken breast and serve it with steamed vegetables and rice.',
  'Die Hähnchenbrust im Ofen backen und mit gedünstetem Gemüse und Reis servieren.',
  'Cuoci il petto di pollo al forno e servilo con verdure al vapore e riso.',
  'Hornea la pechuga de pollo y sírvela con verduras al vapor y arroz.'),
 (6, 3, 250, 'Zupa pomidorowa', 'Tomato soup', 'Tomatensuppe', 'Zuppa di pomodoro', 'Sopa de tomate',
  NULL, NULL, NULL, NULL, NULL),
 (7, 4, 150, 'Sałatka owocowa', 'Fruit salad', 'Obstsalat', 'Macedonia di frutta', 'Macedonia de frutas',
  'Pokrój owoce w kostkę i skrop sokiem z cytryny.',
  'Dice the fruit and sprinkle it with lemon juice.',
  'Das Obst würfeln und mit Zitronensaft beträufeln.',
  'Taglia la frutta a cubetti e irrorala con succo di limone.',
  'Corta la fruta en dados y rocíala con zumo de limón.'),
 (8, 4, 170, 'Koktajl truskawkowy', 'Strawberry smoothie', 'Erdbeer-Smoothie', 'Frullato di fragole', 'Batido de fresa',
  NULL, NULL, NULL, NULL, NULL),
 (9, 5, 300, 'Sałatka z tuńczykiem', 'Tuna salad', 'Thunfischsalat', 'Insalata di tonno', 'Ensalada de atún',
  'Wymieszaj sałatę, tuńczyka i pomidora, polej oliwą.',
  'Mix the lettuce, tuna and tomato, drizzle with olive oil.',
  'Salat, Thunfisch und Tomate mischen, mit Olivenöl beträufeln.',
  'Mescola lattuga, tonno e pomodoro, condisci con olio d''oliva.',
  'Mezcla la lechuga, el atún y el tomate, aliña con aceite de oliva.'),
 (10, 5, 220, 'Twarożek z rzodkiewką', 'Cottage cheese with radishes', 'Hüttenkäse mit Radieschen', 'Fiocchi di latte con ravanelli', 'Requesón con rábanos',
  NULL, NULL, NULL, NULL, NULL);

-- Ingredients (`meal_id` is the simplemeal's id); meals 4, 6 and 10 have none.
INSERT INTO `mealingredient` (`id`, `meal_id`, `ingredient`, `ingredient_en`, `ingredient_de`, `ingredient_it`, `ingredient_es`, `quantity`, `quantity_en`, `quantity_de`, `quantity_it`, `quantity_es`) VALUES
 (1, 1, 'płatki owsiane', 'oat flakes', 'Haferflocken', 'fiocchi d''avena', 'copos de avena', '50 g', '50 g', '50 g', '50 g', '50 g'),
 (2, 1, 'mleko 2%', 'milk 2%', 'Milch 2%', 'latte 2%', 'leche 2%', '200 ml', '200 ml', '200 ml', '200 ml', '200 ml'),
 (3, 1, 'jabłko', 'apple', 'Apfel', 'mela', 'manzana', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (4, 1, 'cynamon', 'cinnamon', 'Zimt', 'cannella', 'canela', 'szczypta', 'a pinch', 'eine Prise', 'un pizzico', 'una pizca'),
 (5, 2, 'jajka', 'eggs', 'Eier', 'uova', 'huevos', '2 szt.', '2 pieces', '2 Stück', '2 pezzi', '2 unidades'),
 (6, 2, 'szczypiorek', 'chives', 'Schnittlauch', 'erba cipollina', 'cebollino', '1 łyżka', '1 tablespoon', '1 Esslöffel', '1 cucchiaio', '1 cucharada'),
 (7, 2, 'chleb żytni', 'rye bread', 'Roggenbrot', 'pane di segale', 'pan de centeno', '1 kromka', '1 slice', '1 Scheibe', '1 fetta', '1 rebanada'),
 (8, 3, 'jogurt naturalny', 'natural yoghurt', 'Naturjoghurt', 'yogurt naturale', 'yogur natural', '150 g', '150 g', '150 g', '150 g', '150 g'),
 (9, 3, 'orzechy włoskie', 'walnuts', 'Walnüsse', 'noci', 'nueces', '15 g', '15 g', '15 g', '15 g', '15 g'),
 (10, 5, 'pierś z kurczaka', 'chicken breast', 'Hähnchenbrust', 'petto di pollo', 'pechuga de pollo', '150 g', '150 g', '150 g', '150 g', '150 g'),
 (11, 5, 'brokuły', 'broccoli', 'Brokkoli', 'broccoli', 'brócoli', '100 g', '100 g', '100 g', '100 g', '100 g'),
 (12, 5, 'marchew', 'carrot', 'Karotte', 'carota', 'zanahoria', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (13, 5, 'ryż brązowy', 'brown rice', 'Naturreis', 'riso integrale', 'arroz integral', '50 g', '50 g', '50 g', '50 g', '50 g'),
 (14, 7, 'jabłko', 'apple', 'Apfel', 'mela', 'manzana', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (15, 7, 'banan', 'banana', 'Banane', 'banana', 'plátano', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (16, 7, 'kiwi', 'kiwi', 'Kiwi', 'kiwi', 'kiwi', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (17, 7, 'sok z cytryny', 'lemon juice', 'Zitronensaft', 'succo di limone', 'zumo de limón', '1 łyżeczka', '1 teaspoon', '1 Teelöffel', '1 cucchiaino', '1 cucharadita'),
 (18, 8, 'truskawki', 'strawberries', 'Erdbeeren', 'fragole', 'fresas', '150 g', '150 g', '150 g', '150 g', '150 g'),
 (19, 8, 'kefir', 'kefir', 'Kefir', 'kefir', 'kéfir', '200 ml', '200 ml', '200 ml', '200 ml', '200 ml'),
 (20, 9, 'tuńczyk w sosie własnym', 'tuna in its own juice', 'Thunfisch im eigenen Saft', 'tonno al naturale', 'atún al natural', '1 puszka', '1 can', '1 Dose', '1 scatoletta', '1 lata'),
 (21, 9, 'sałata', 'lettuce', 'Salat', 'lattuga', 'lechuga', '4 liście', '4 leaves', '4 Blätter', '4 foglie', '4 hojas'),
 (22, 9, 'pomidor', 'tomato', 'Tomate', 'pomodoro', 'tomate', '1 szt.', '1 piece', '1 Stück', '1 pezzo', '1 unidad'),
 (23, 9, 'oliwa z oliwek', 'olive oil', 'Olivenöl', 'olio d''oliva', 'aceite de oliva', '1 łyżka', '1 tablespoon', '1 Esslöffel', '1 cucchiaio', '1 cucharada');

-- ---------------------------------------------------------------------------------------------
-- Exercise catalogue: categories with an image, exercises (`category_id` = the category's id),
-- three levels per exercise in display order (`category_id` = the exercise's id, `type` 1..3).
-- ---------------------------------------------------------------------------------------------
INSERT INTO `exercisecategory` (`id`, `imagePath`, `title`, `title_en`, `title_de`, `title_it`, `title_es`) VALUES
 (1, 'images/exercises/categories/cardio.png',     'Ćwiczenia cardio', 'Cardio exercises',   'Cardio-Übungen', 'Esercizi cardio',    'Ejercicios cardio'),
 (2, 'images/exercises/categories/strength.png',   'Ćwiczenia siłowe', 'Strength exercises', 'Kraftübungen',   'Esercizi di forza',  'Ejercicios de fuerza'),
 (3, 'images/exercises/categories/stretching.png', 'Rozciąganie',      'Stretching',         'Dehnübungen',    'Allungamento',       'Estiramientos');

INSERT INTO `exercise` (`id`, `category_id`, `imagePath`, `name`, `name_en`, `name_de`, `name_it`, `name_es`, `description`, `description_en`, `description_de`, `description_it`, `description_es`, `repetition`) VALUES
 (1, 1, 'images/exercises/jumping_jacks.png', 'Pajacyki', 'Jumping jacks', 'Hampelmann', 'Jumping jack', 'Saltos de tijera',
  'Podskocz, rozkładając ręce i nogi, a potem wróć do pozycji wyjściowej.',
  'Jump while spreading your arms and legs, then return to the starting position.',
  'Springe mit gespreizten Armen und Beinen und kehre dann in die Ausgangsposition zurück.',
  'Salta aprendo braccia e gambe, poi torna alla posizione iniziale.',
  'Salta abriendo brazos y piernas y vuelve a la posición inicial.',
  '20'),
 (2, 1, 'images/exercises/running_in_place.png', 'Bieg w miejscu', 'Running in place', 'Laufen auf der Stelle', 'Corsa sul posto', 'Correr en el sitio',
  'Biegnij w miejscu, unosząc wysoko kolana.',
  'Run in place, lifting your knees high.',
  'Laufe auf der Stelle und hebe die Knie hoch.',
  'Corri sul posto sollevando bene le ginocchia.',
  'Corre en el sitio levantando bien las rodillas.',
  '30'),
 (3, 2, 'images/exercises/squats.png', 'Przysiady', 'Squats', 'Kniebeugen', 'Squat', 'Sentadillas',
  'Ugnij kolana, trzymając plecy prosto, i wróć do stania.',
  'Bend your knees keeping your back straight, then stand up again.',
  'Beuge die Knie mit geradem Rücken und richte dich wieder auf.',
  'Piega le ginocchia tenendo la schiena dritta, poi torna in piedi.',
  'Flexiona las rodillas con la espalda recta y vuelve a ponerte de pie.',
  '15'),
 (4, 2, 'images/exercises/push_ups.png', 'Pompki', 'Push-ups', 'Liegestütze', 'Piegamenti sulle braccia', 'Flexiones',
  'Opuść tułów do podłogi, trzymając plecy prosto, i wypchnij się w górę.',
  'Lower your body to the floor with a straight back and push back up.',
  'Senke den Körper mit geradem Rücken zum Boden und drücke dich wieder hoch.',
  'Abbassa il corpo verso il pavimento con la schiena dritta e spingi verso l''alto.',
  'Baja el cuerpo hacia el suelo con la espalda recta y vuelve a subir.',
  '10'),
 (5, 3, 'images/exercises/toe_touch.png', 'Skłon do stóp', 'Toe touch', 'Zehenberührung', 'Tocco delle punte', 'Tocar los pies',
  'Powoli pochyl się do przodu i sięgnij dłońmi do stóp.',
  'Slowly bend forward and reach for your toes.',
  'Beuge dich langsam nach vorn und greife nach deinen Zehen.',
  'Piegati lentamente in avanti e tocca le punte dei piedi.',
  'Inclínate despacio hacia delante y toca las puntas de los pies.',
  '10');

INSERT INTO `exerciselevel` (`id`, `category_id`, `type`, `noOfSets`, `name`, `name_en`, `name_de`, `name_it`, `name_es`) VALUES
 (1, 1, 1, 2, 'Początkujący', 'Beginner', 'Anfänger', 'Principiante', 'Principiante'),
 (2, 1, 2, 3, 'Średniozaawansowany', 'Intermediate', 'Mittelstufe', 'Intermedio', 'Intermedio'),
 (3, 1, 3, 4, 'Zaawansowany', 'Advanced', 'Fortgeschritten', 'Avanzato', 'Avanzado'),
 (4, 2, 1, 2, 'Początkujący', 'Beginner', 'Anfänger', 'Principiante', 'Principiante'),
 (5, 2, 2, 3, 'Średniozaawansowany', 'Intermediate', 'Mittelstufe', 'Intermedio', 'Intermedio'),
 (6, 2, 3, 5, 'Zaawansowany', 'Advanced', 'Fortgeschritten', 'Avanzato', 'Avanzado'),
 (7, 3, 1, 2, 'Początkujący', 'Beginner', 'Anfänger', 'Principiante', 'Principiante'),
 (8, 3, 2, 3, 'Średniozaawansowany', 'Intermediate', 'Mittelstufe', 'Intermedio', 'Intermedio'),
 (9, 3, 3, 4, 'Zaawansowany', 'Advanced', 'Fortgeschritten', 'Avanzato', 'Avanzado'),
 (10, 4, 1, 1, 'Początkujący', 'Beginner', 'Anfänger', 'Principiante', 'Principiante'),
 (11, 4, 2, 2, 'Średniozaawansowany', 'Intermediate', 'Mittelstufe', 'Intermedio', 'Intermedio'),
 (12, 4, 3, 3, 'Zaawansowany', 'Advanced', 'Fortgeschritten', 'Avanzato', 'Avanzado'),
 (13, 5, 1, 1, 'Początkujący', 'Beginner', 'Anfänger', 'Principiante', 'Principiante'),
 (14, 5, 2, 2, 'Średniozaawansowany', 'Intermediate', 'Mittelstufe', 'Intermedio', 'Intermedio'),
 (15, 5, 3, 3, 'Zaawansowany', 'Advanced', 'Fortgeschritten', 'Avanzato', 'Avanzado');

-- ---------------------------------------------------------------------------------------------
-- Exercise types for the diary's exercise form (burned kcal = weight x rate x minutes).
-- ---------------------------------------------------------------------------------------------
INSERT INTO `exercisetype` (`id`, `kCalForKgBurnedPerMinute`, `imagePath`, `name`, `name_en`, `name_de`, `name_it`, `name_es`) VALUES
 (1, 0.14,  'images/exercise_types/running.png',  'Bieganie',         'Running',  'Laufen',         'Corsa',     'Correr'),
 (2, 0.105, 'images/exercise_types/cycling.png',  'Jazda na rowerze', 'Cycling',  'Radfahren',      'Ciclismo',  'Ciclismo'),
 (3, 0.12,  'images/exercise_types/swimming.png', 'Pływanie',         'Swimming', 'Schwimmen',      'Nuoto',     'Natación'),
 (4, 0.06,  'images/exercise_types/walking.png',  'Spacer',           'Walking',  'Spazierengehen', 'Camminata', 'Caminar'),
 (5, 0.11,  'images/exercise_types/aerobics.png', 'Aerobik',          'Aerobics', 'Aerobic',        'Aerobica',  'Aeróbic');

-- ---------------------------------------------------------------------------------------------
-- Reminders: the reminder screen shows the first three by id; the notification shows their texts.
-- ---------------------------------------------------------------------------------------------
INSERT INTO `activitytimereminder` (`id`, `hour`, `minute`, `title`, `title_en`, `title_de`, `title_it`, `title_es`, `description`, `description_en`, `description_de`, `description_it`, `description_es`) VALUES
 (1, 7, 30,
  'Poranne przypomnienie', 'Morning reminder', 'Morgendliche Erinnerung', 'Promemoria del mattino', 'Recordatorio de la mañana',
  'Weź CaloriControl przed śniadaniem.', 'Take CaloriControl before breakfast.', 'Nimm CaloriControl vor dem Frühstück ein.', 'Prendi CaloriControl prima della colazione.', 'Toma CaloriControl antes del desayuno.'),
 (2, 13, 0,
  'Popołudniowe przypomnienie', 'Afternoon reminder', 'Mittagserinnerung', 'Promemoria del pomeriggio', 'Recordatorio de la tarde',
  'Weź CaloriControl przed obiadem.', 'Take CaloriControl before dinner.', 'Nimm CaloriControl vor dem Mittagessen ein.', 'Prendi CaloriControl prima del pranzo.', 'Toma CaloriControl antes de la comida.'),
 (3, 18, 30,
  'Wieczorne przypomnienie', 'Evening reminder', 'Abendliche Erinnerung', 'Promemoria della sera', 'Recordatorio de la noche',
  'Weź CaloriControl przed kolacją.', 'Take CaloriControl before supper.', 'Nimm CaloriControl vor dem Abendessen ein.', 'Prendi CaloriControl prima della cena.', 'Toma CaloriControl antes de la cena.');

COMMIT;

PRAGMA user_version = 4;
