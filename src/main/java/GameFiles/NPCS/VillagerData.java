/*
 * The constructor fills the inherited races, professions, conversation options and race color
 * arrays with fixed values; nothing else is computed.
 */
package GameFiles.NPCS;

public class VillagerData extends Data{
    
    public VillagerData(){
       races = new String[] {
        "Человек", 
        "Орк", 
        "Эльф", 
        "Аргониан" 
        };
        // There are eleven entries; "Фермер" appears four times as separate elements, so the array
        // length counts each copy.
        professions = new String[]{
        "Фермер",
        "Эльдар",
        "Торговец",
        "Ребенок",
        "Фермер" ,
        "Фермер" ,
        "Дурак" ,
        "Охотник" ,
        "Фермер" ,
        "Дровосек" ,
        "Алхимик",
        };
        conversationOptions = new String[]{
           "Приветствую",
           "Продать",
           "Купить"
        };    
        // Four packed 0xRRGGBB ints, the same count as races.
        raceColors = new int[]{
           0xFAEBD7, 0xADFF2F, 0xFFF8DC, 0xFF4500
            };
    }       
}
