package unnamed;

/**
 * Type of the Deeper.dataManager field, which nothing reads or assigns.
 */
public class DataManager {
}
