/*
 * Holds one named value tagged with the phase it belongs to; the value is a plain Object, so
 * callers such as AbstractCopy test its runtime type, for example Integer or Float, before using
 * it.
 */
package ralmenex.copy;

public class Parameter {
    
    String phase;
    String name;
    Object value;    
    
    //creates a parameter of the given phase
    public Parameter(String phase, String name, Object value){
        
        this.phase = phase;
        this.name = name;
        this.value = value;
        
    }
    
    public String getPhase(){
        
        return phase;
        
    }
    
    public String getName(){
        
        return name;
        
    }
    
    public Object getValue(){
        
        return value;
        
    }
    
}
