/*
 * Supplies the close-combat word lists by filling three string arrays inherited from ItemData:
 * weapon nouns in description, and two pools of descriptive words in adjectives1 and adjectives2.
 * All the work happens in the no-argument constructor, so the arrays hold these values once an
 * instance is built.
 */
package GameFiles.Items;

public class CloseCombatItemData extends ItemData {
    /**
     * Overwrites whatever the parent constructor stored in these fields; each call evaluates the
     * array literals anew, so every instance gets its own arrays.
     */
    public CloseCombatItemData() {
        description = new String[]{"Длинный меч", "Короткий меч", "Клешня", "Меч", "Мачете", "Рапира", "Нож", "Тесак", "Палаш", "Кортик", "Меч Бастерта", "Большой Меч", "Меч Экзекутора", "Сабля", "Маленький Меч", "Меч Охотника", "Кинжал", "Нож Охотника", "Кривой Нож", "Нож", "Шашка", "Меч", "Катана", "Barong","Kamiplan", "Shiv", "Club", "Mace", "Боевой молот", "Молот", "Riders Hammer", "Bar", "Quarterstaff", "Staff", "Топор", "Боевой топор", "Копье", "Пика", "Sledge Hammer", "Armourers Hammer", "Алебарда", "Triarri", "Pilum", "Hasata", "Pike", "Bill", "Yari", "Полупика", "Guisarme", "Maul", "Scyte", "Morning Star", "Flail", "War Scyte", "Лезвие", "Объект", "Scimmitar"};
        adjectives1 = new String[]{"Железо", "Сталь", "Медь", "Серебро", "Золото", "Мифрил","Отл. сталь","Стекло","Камень", "Обсидиан",  "Алмаз", "Бронза","Кожа","Страшный","Выжженый","Кровавый","Звездный","Лед", "Огонь", "Эмаль", "Бронза"};
        // This pool overlaps with adjectives1; both contain Кровавый and Звездный, for example.
        adjectives2 = new String[]{"Даемон", "Черный", "Синий", "Красный", "Фиолетовый", "Зеленый", "Желтый", "Кровавый", "Гнилой", "Ржавый", "Отрядный", "Изломаный", "Сломаный", "Боевой", "Кованый", "Перекованый", "Обугленый", "Верный", "Тонкий", "Аргониан", "Эльфов", "Орков", "Людей", "Святой", "Благословенный", "Известный", "Проклятый", "Концентрации", "Кожа", "Страшный", "Выжженый", "Солнечный", "Лунный", "Мастер ковки", "Погоды", "Гильдии", "Звездный", "Спокойный", "Древний","Аркан","Земной", "Солнечный", "Огненный", "Воздушный", "Водный" };

    }
}
