package unnamed;

public class Fonts extends KeyMapper {
}
