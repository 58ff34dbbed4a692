/*
 * Fills the inherited ItemData arrays with potion words: one noun and two adjective pools, the
 * first of qualities and the second of colours.
 */
package GameFiles.Items;

public class PotionsData extends ItemData{
    
    public PotionsData(){
        
        // This array has a single entry, so the noun is always Настой.
        description = new String[]{
            "Настой"
        };
        adjectives1 = new String[]{
            "Пузырящийся","Темный","Пылающий","Мутный","Чистый","Ароматный","Плохо пахнущий","Воняющий","Мясной","Сильно пахнущий","Гниющий","Разлагающийся","Грязный", "Стерильный"
        };
        adjectives2 = new String[]{
            "Черный","Серый","Молочный","Коричневый","Красный","Синий","Желтый","Зеленый","Фиолетовый","Оранжевый","Белый"
        };
        
    }    
}
